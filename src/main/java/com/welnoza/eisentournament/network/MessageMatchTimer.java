/*
 * Starts or stops the match timer shown on the client. The start factory sets a duration and two
 * player names; stop leaves every field at its default. Both cases are encoded as a flag, an int,
 * and two length-prefixed UTF-8 strings, and the Handler picks startTimer or stopTimer from the
 * flag.
 */
package com.welnoza.eisentournament.network;

import com.welnoza.eisentournament.client.ClientTournamentState;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** Servidor -> cliente: inicia ou para o cronometro visual da partida. */
public class MessageMatchTimer implements IMessage {

    private boolean active;
    private int totalSeconds;
    private String player1;
    private String player2;

    /**
     * Sets active to true; only messages built this way lead the Handler to call startTimer.
     */
    public static MessageMatchTimer start(int totalSeconds, String player1, String player2) {
        MessageMatchTimer message = new MessageMatchTimer();
        message.active = true;
        message.totalSeconds = totalSeconds;
        message.player1 = player1;
        message.player2 = player2;
        return message;
    }

    /**
     * With default fields, active is false, seconds is 0 and both names are null, so the names go
     * out as empty strings.
     */
    public static MessageMatchTimer stop() {
        return new MessageMatchTimer();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // All four fields are written even for stop, so fromBytes can always read the same fixed
        // sequence.
        buf.writeBoolean(active);
        buf.writeInt(totalSeconds);
        writeString(buf, player1);
        writeString(buf, player2);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        active = buf.readBoolean();
        totalSeconds = buf.readInt();
        player1 = readString(buf);
        player2 = readString(buf);
    }

    private static void writeString(ByteBuf buf, String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    /**
     * Rejects a negative length, or one beyond the remaining bytes, before allocating the array.
     */
    private static String readString(ByteBuf buf) {
        int len = buf.readInt();
        if (len < 0 || len > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("Invalid string length: " + len);
        }
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static class Handler implements IMessageHandler<MessageMatchTimer, IMessage> {

        @Override
        public IMessage onMessage(MessageMatchTimer message, MessageContext ctx) {
            // For a stop message, the seconds and names are ignored.
            if (message.active) {
                ClientTournamentState.instance().startTimer(message.totalSeconds, message.player1, message.player2);
            } else {
                ClientTournamentState.instance().stopTimer();
            }
            return null;
        }
    }
}
