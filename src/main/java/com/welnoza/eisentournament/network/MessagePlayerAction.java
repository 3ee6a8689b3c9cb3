/*
 * Lets a player register for the tournament or leave it. The action travels as its enum ordinal.
 * On the server, the Handler calls TournamentManager.register with the sender, or unregister with
 * the sender's own name, and any returned error goes back to that player in chat. Unlike
 * MessageAdminAction, it has no permission check.
 */
package com.welnoza.eisentournament.network;

import com.welnoza.eisentournament.EisenTournamentMod;
import com.welnoza.eisentournament.tournament.TournamentManager;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

/** Cliente -> servidor: o proprio jogador se inscreve ou sai do torneio. */
public class MessagePlayerAction implements IMessage {

    /**
     * Sent as an ordinal, so both sides need the same constant order.
     */
    public enum Action {
        REGISTER, UNREGISTER
    }

    private Action action;

    public MessagePlayerAction() {}

    public MessagePlayerAction(Action action) {
        this.action = action;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(action.ordinal());
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        action = Action.values()[buf.readInt()];
    }

    public static class Handler implements IMessageHandler<MessagePlayerAction, IMessage> {

        @Override
        public IMessage onMessage(MessagePlayerAction message, MessageContext ctx) {
            // When deferToServerThread returns true, this call returns without doing anything
            // further.
            if (EisenTournamentMod.instance.deferToServerThread(this, message, ctx)) {
                return null;
            }
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            TournamentManager manager = EisenTournamentMod.instance.getTournamentManager();
            // Any action other than REGISTER takes the unregister path, which uses the name from
            // func_70005_c_. Because that name comes from the server, a player can only remove
            // themselves this way.
            String error = message.action == Action.REGISTER
                    ? manager.register(player)
                    : manager.unregister(player.func_70005_c_());
            if (error != null) {
                player.func_145747_a(new ChatComponentText("§c" + error));
            }
            return null;
        }
    }
}
