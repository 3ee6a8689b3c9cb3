package cpw.mods.fml.common.network.simpleimpl;

import net.minecraft.network.NetHandlerPlayServer;

/** Stand-in for FML 1.7.10 (not Forge's code): where a received message came from. */
public class MessageContext {

    private final NetHandlerPlayServer serverHandler;

    public MessageContext(NetHandlerPlayServer serverHandler) {
        this.serverHandler = serverHandler;
    }

    /** The sending player's connection, for a message the server received. */
    public NetHandlerPlayServer getServerHandler() {
        return serverHandler;
    }
}
