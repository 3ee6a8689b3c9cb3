/*
 * Tells the client to open the bracket screen. The message has no payload, and the Handler's only
 * step is to call the proxy's openBracket.
 */
package com.welnoza.eisentournament.network;

import com.welnoza.eisentournament.EisenTournamentMod;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/** Servidor -> cliente: abre a bracket para o jogador. */
public class MessageOpenBracket implements IMessage {

    /**
     * Both sides agree on an empty body, so only the message type is transmitted.
     */
    @Override
    public void toBytes(ByteBuf buf) {
        // Sem dados
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Sem dados
    }

    public static class Handler implements IMessageHandler<MessageOpenBracket, IMessage> {

        @Override
        public IMessage onMessage(MessageOpenBracket message, MessageContext ctx) {
            EisenTournamentMod.proxy.openBracket();
            return null;
        }
    }
}
