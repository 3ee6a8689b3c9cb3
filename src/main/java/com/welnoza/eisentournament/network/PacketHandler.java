/*
 * Creates the mod's single network channel and registers its seven message types. Each
 * registration gets the next discriminator from a running counter and names the side whose Handler
 * receives the message: four go to the client and three to the server. Because discriminators
 * follow call order, client and server must register the same list in the same sequence.
 */
package com.welnoza.eisentournament.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

public class PacketHandler {

    /**
     * All messages share this one channel; the message classes reply and send through it.
     */
    public static final SimpleNetworkWrapper INSTANCE =
            NetworkRegistry.INSTANCE.newSimpleChannel("eisentournament");

    /**
     * Static and never reset, so the IDs are 0 through 6 after one call; a second call to
     * registerMessages would continue from 7.
     */
    private static int nextId = 0;

    public static void registerMessages() {
        // Reordering these lines changes every later discriminator, so a client and server built
        // with different orders would decode one message type as another.
        INSTANCE.registerMessage(MessageOpenBracket.Handler.class, MessageOpenBracket.class, nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessageRequestBracketSync.Handler.class, MessageRequestBracketSync.class, nextId++, Side.SERVER);
        INSTANCE.registerMessage(MessageBracketSync.Handler.class, MessageBracketSync.class, nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessageMatchTimer.Handler.class, MessageMatchTimer.class, nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessageAdminAction.Handler.class, MessageAdminAction.class, nextId++, Side.SERVER);
        INSTANCE.registerMessage(MessageCountdown.Handler.class, MessageCountdown.class, nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessagePlayerAction.Handler.class, MessagePlayerAction.class, nextId++, Side.SERVER);
    }
}
