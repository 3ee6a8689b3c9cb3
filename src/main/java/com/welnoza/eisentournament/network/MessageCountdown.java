/*
 * Tells the client to start a countdown lasting the given number of seconds. The message carries a
 * single int, written and read in the same position, and the Handler passes it to
 * ClientTournamentState.startCountdown.
 */
package com.welnoza.eisentournament.network;

import com.welnoza.eisentournament.client.ClientTournamentState;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/** Servidor -> cliente: inicia o countdown. */
public class MessageCountdown implements IMessage {

    private int totalSeconds;

    public MessageCountdown() {}

    /**
     * The seconds value is sent unchanged; no range is checked on either side.
     */
    public MessageCountdown(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(totalSeconds);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        totalSeconds = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessageCountdown, IMessage> {

        @Override
        public IMessage onMessage(MessageCountdown message, MessageContext ctx) {
            ClientTournamentState.instance().startCountdown(message.totalSeconds);
            return null;
        }
    }
}
