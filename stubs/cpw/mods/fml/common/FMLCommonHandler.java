package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;

/** Stand-in for FML 1.7.10 (not Forge's code): FML's own event bus; the handler created last is the game's. */
public class FMLCommonHandler {

    private static FMLCommonHandler instance = new FMLCommonHandler();

    private final EventBus bus = new EventBus();

    public FMLCommonHandler() {
        instance = this;
    }

    public static FMLCommonHandler instance() {
        return instance;
    }

    public EventBus bus() {
        return bus;
    }
}
