/*
 * Lets a client ask the server for a fresh snapshot. The request carries no data. The server
 * Handler builds a MessageBracketSync from TournamentManager.buildSnapshot and returns it, and the
 * network wrapper sends that reply back to the requesting client.
 */
package com.welnoza.eisentournament.network;

import com.welnoza.eisentournament.EisenTournamentMod;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

/** Cliente -> servidor: pede o snapshot atualizado do torneio. */
public class MessageRequestBracketSync implements IMessage {

    @Override
    public void toBytes(ByteBuf buf) {}

    @Override
    public void fromBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageRequestBracketSync, IMessage> {

        @Override
        public IMessage onMessage(MessageRequestBracketSync message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // Uses the same check that MessageAdminAction applies to admin actions, so the
            // client's operator flag matches whether its admin actions will be accepted.
            boolean isOp = player.func_70003_b(2, "torneio");
            return new MessageBracketSync(
                    EisenTournamentMod.instance.getTournamentManager().buildSnapshot(), isOp);
        }
    }
}
