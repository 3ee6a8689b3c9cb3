package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for FML 1.7.10 (not Forge's code): one network channel between the server and the one
 * game client of this machine. Every message crosses as bytes: written with toBytes, read back into
 * a new instance with fromBytes, then handled by the handler registered for the receiving side.
 */
public class SimpleNetworkWrapper {

    private final String name;
    private final Map<Side, Map<Class<?>, IMessageHandler>> handlers = new EnumMap<Side, Map<Class<?>, IMessageHandler>>(Side.class);

    public SimpleNetworkWrapper(String name) {
        this.name = name;
        handlers.put(Side.CLIENT, new HashMap<Class<?>, IMessageHandler>());
        handlers.put(Side.SERVER, new HashMap<Class<?>, IMessageHandler>());
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int discriminator, Side side) {
        try {
            handlers.get(side).put(message, handler.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + handler, e);
        }
    }

    public void sendToAll(IMessage message) {
        toClient(message, null);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        toClient(message, player.func_70005_c_());
    }

    /** From the game client to the server, as the client's player; a reply goes back to that client. */
    public void sendToServer(IMessage message) {
        Minecraft client = Minecraft.func_71410_x();
        EntityPlayerMP sender = client == null || client.field_71439_g == null ? null
                : MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(client.field_71439_g.func_70005_c_());
        if (sender == null) {
            throw new IllegalStateException("Channel " + name + ": the client is not connected to the server");
        }
        IMessage reply = handle(Side.SERVER, decode(message), new MessageContext(sender.field_71135_a));
        if (reply != null) {
            sendTo(reply, sender);
        }
    }

    /** Reaches the game client when it plays as that player (null: any online player); dropped otherwise. */
    private void toClient(IMessage message, String playerName) {
        IMessage received = decode(message);
        Minecraft client = Minecraft.func_71410_x();
        if (client == null || client.field_71439_g == null) {
            return;
        }
        String clientName = client.field_71439_g.func_70005_c_();
        boolean online = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(clientName) != null;
        if (online && (playerName == null || playerName.equalsIgnoreCase(clientName))) {
            handle(Side.CLIENT, received, new MessageContext(null));
        }
    }

    private IMessage handle(Side side, IMessage received, MessageContext ctx) {
        IMessageHandler handler = handlers.get(side).get(received.getClass());
        if (handler == null) {
            throw new IllegalStateException(received.getClass().getSimpleName() + " has no handler on the " + side);
        }
        return handler.onMessage(received, ctx);
    }

    private static IMessage decode(IMessage message) {
        ByteBuf buf = Unpooled.buffer();
        message.toBytes(buf);
        try {
            IMessage copy = message.getClass().newInstance();
            copy.fromBytes(buf);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + message.getClass(), e);
        }
    }
}
