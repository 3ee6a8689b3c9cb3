package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

/** Stand-in for Forge 1.7.10 (not Forge's code): Forge's event bus; each start of the game gets a new one. */
public class MinecraftForge {

    public static EventBus EVENT_BUS = new EventBus();
}
