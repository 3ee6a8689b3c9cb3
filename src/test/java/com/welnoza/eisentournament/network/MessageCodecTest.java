/*
 * Round-trips the network messages through Netty ByteBufs. Each message is written with toBytes,
 * read into a new instance with fromBytes, and compared either field by field or by writing it
 * again and comparing the bytes. The snapshot test also runs the client handler, so it checks that
 * the decoded snapshot lands in the ClientTournamentState singleton. Payloads cut short must throw
 * IndexOutOfBoundsException.
 */
package com.welnoza.eisentournament.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisentournament.client.ClientTournamentState;
import com.welnoza.eisentournament.tournament.Bracket;
import com.welnoza.eisentournament.tournament.TournamentSnapshot;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/** Each message read back from its bytes is the one written; a cut payload is refused. */
public class MessageCodecTest {

    /**
     * Unpooled.buffer grows as needed, and its reader index stays at 0, so the result can be read
     * back directly.
     */
    private static ByteBuf bytes(IMessage message) {
        ByteBuf buf = Unpooled.buffer();
        message.toBytes(buf);
        return buf;
    }

    @Test
    public void bracketSnapshotCrossesGzippedAndReachesTheClientState() {
        TournamentSnapshot snapshot = new TournamentSnapshot();
        snapshot.state = "IN_PROGRESS";
        snapshot.registered = Arrays.asList("Ana", "Joao", "Zoe");
        // The fixed seed makes the draw repeatable, so the match compared below at round 0, index
        // 1 is the same on every run.
        snapshot.rounds = Bracket.generate(snapshot.registered, new Random(1)).rounds;
        snapshot.accentColor = "6FC3F0";
        // The non-ASCII character checks that text survives the round trip, and the empty entries
        // check that blanks keep their slots.
        snapshot.attributeNbtPaths = new String[] {"a.b", "", "", "", "", "ç"};
        ByteBuf buf = bytes(new MessageBracketSync(snapshot, true));
        // The op flag and the length take five bytes together, so the first gzip magic byte sits
        // at index 5.
        assertEquals(0x1f, buf.getByte(5) & 0xff); // gzip magic after the op flag and the length

        MessageBracketSync read = new MessageBracketSync();
        read.fromBytes(buf);
        // A null MessageContext is enough on this path. The handler writes into the shared
        // singleton, which is then read back.
        new MessageBracketSync.Handler().onMessage(read, null);
        TournamentSnapshot got = ClientTournamentState.instance().getSnapshot();
        assertTrue(ClientTournamentState.instance().isOp());
        assertEquals(snapshot.registered, got.registered);
        assertEquals(snapshot.rounds.get(0).get(1).player1, got.rounds.get(0).get(1).player1);
        assertEquals(snapshot.rounds.get(0).get(1).status, got.rounds.get(0).get(1).status);
        assertArrayEquals(snapshot.attributeNbtPaths, got.attributeNbtPaths);
    }

    @Test
    public void actionsAndTimerReadBackToTheSameBytes() {
        // One message of each other type: two string arguments, one of them non-ASCII; seconds and
        // two names; a single number; and an enum alone.
        IMessage[] messages = {MessageAdminAction.of(MessageAdminAction.Action.SET_ATTRIBUTE_PATH, "6", "ForgeData.ç"),
            MessageMatchTimer.start(90, "Ana", "Joao"), new MessageCountdown(5),
            new MessagePlayerAction(MessagePlayerAction.Action.UNREGISTER)};
        for (IMessage message : messages) {
            ByteBuf written = bytes(message);
            IMessage read = newInstance(message);
            // The copy leaves the written buffer's reader index at 0, so the whole buffer is still
            // there to compare. ByteBuf equality compares the readable bytes.
            read.fromBytes(written.copy());
            // Equal bytes after a rewrite show that every field was read back, without the test
            // naming any field.
            assertEquals(message.getClass().getSimpleName(), written, bytes(read));
        }
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void cutSnapshotPayloadIsRefused() {
        ByteBuf buf = bytes(new MessageBracketSync(new TournamentSnapshot(), false));
        // With one byte dropped, fewer bytes remain than the written length, and fromBytes must
        // throw rather than decode a short snapshot.
        new MessageBracketSync().fromBytes(buf.slice(0, buf.readableBytes() - 1));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void cutStringIsRefused() {
        ByteBuf buf = bytes(MessageAdminAction.of(MessageAdminAction.Action.ADD_BOT, "Zed"));
        // fromBytes must fail when a string's bytes run out rather than return a shortened name.
        new MessageAdminAction().fromBytes(buf.slice(0, buf.readableBytes() - 5)); // "Ze" of "Zed", no arg2
    }

    /**
     * Class.newInstance needs a public no-argument constructor; a reflection failure fails the
     * test as an AssertionError.
     */
    private static IMessage newInstance(IMessage message) {
        try {
            return message.getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
