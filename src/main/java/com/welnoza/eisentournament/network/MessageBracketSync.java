/*
 * Sends the full tournament snapshot from the server to a client, together with that client's
 * operator flag. toBytes writes the flag and then the snapshot as gzipped JSON with a length
 * prefix; fromBytes reverses those steps. On the client, the Handler stores the result in
 * ClientTournamentState and applies the snapshot's accent color.
 */
package com.welnoza.eisentournament.network;

import com.welnoza.eisentournament.client.ClientTournamentState;
import com.welnoza.eisentournament.client.gui.TournamentTheme;
import com.welnoza.eisentournament.tournament.TournamentSnapshot;
import com.google.gson.Gson;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** Servidor -> cliente: snapshot completo do estado do torneio. */
public class MessageBracketSync implements IMessage {

    /**
     * One shared Gson instance serves both encoding and decoding.
     */
    private static final Gson GSON = new Gson();

    private TournamentSnapshot snapshot;
    private boolean isOp;

    public MessageBracketSync() {}

    public MessageBracketSync(TournamentSnapshot snapshot, boolean isOp) {
        this.snapshot = snapshot;
        this.isOp = isOp;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(isOp);
        // The snapshot is serialized to JSON, encoded as UTF-8, and compressed; the compressed
        // byte count is the length prefix.
        byte[] bytes = GzipUtil.gzip(GSON.toJson(snapshot).getBytes(StandardCharsets.UTF_8));
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        isOp = buf.readBoolean();
        int len = buf.readInt();
        // Checks the declared compressed length against the remaining bytes before allocating,
        // just as the string readers in the other messages do.
        if (len < 0 || len > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("Invalid payload length: " + len);
        }
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        String json = new String(GzipUtil.gunzip(bytes), StandardCharsets.UTF_8);
        snapshot = GSON.fromJson(json, TournamentSnapshot.class);
    }

    public static class Handler implements IMessageHandler<MessageBracketSync, IMessage> {

        @Override
        public IMessage onMessage(MessageBracketSync message, MessageContext ctx) {
            ClientTournamentState.instance().applySnapshot(message.snapshot, message.isOp);
            // When accentColor does not parse, the current accent is kept, while the snapshot
            // itself has already been applied.
            Integer accent = TournamentTheme.tryParseHex(message.snapshot.accentColor);
            if (accent != null) {
                TournamentTheme.applyAccent(accent);
            }
            return null;
        }
    }
}
