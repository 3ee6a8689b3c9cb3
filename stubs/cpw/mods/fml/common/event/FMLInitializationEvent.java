package cpw.mods.fml.common.event;

/** Stand-in for FML 1.7.10 (not Forge's code): the init lifecycle event. */
public class FMLInitializationEvent {
}
