package cpw.mods.fml.common.event;

import java.io.File;

/** Stand-in for FML 1.7.10 (not Forge's code): the pre-init lifecycle event. */
public class FMLPreInitializationEvent {

    private final File configDirectory;

    public FMLPreInitializationEvent(File configDirectory) {
        this.configDirectory = configDirectory;
    }

    public File getModConfigurationDirectory() {
        return configDirectory;
    }
}
