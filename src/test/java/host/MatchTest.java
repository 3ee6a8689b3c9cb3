/*
 * Plays whole fights on a server run: arena points set by an op, registration, the start
 * countdown, the fight timer, overtime, and the bracket advancing until there is a champion.
 * Results are read from the printed lines. The first fighter is taken from the "Proxima luta"
 * announcement because the draw is random.
 */
package host;

import static host.HostRun.between;
import static host.HostRun.expect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisentournament.client.ClientTournamentState;

import org.junit.Test;

/** Jobs 5-8 and 17-19: the fights the server runs by itself. */
public class MatchTest {

    /** Steve (op, not registered) marks the points; Alex and Bob fight. */
    private static HostRun arenaWithTwoFighters() throws Exception {
        HostRun game = new HostRun();
        // "timer 1 1" gives a one-second fight and a one-second extension, 20 ticks each. Steve's
        // position at each arena command becomes point a, point b and the spectator point.
        game.run("join Steve op", "join Alex", "join Bob", "Steve /torneio timer 1 1",
                "Steve move 10 64 0", "Steve /torneio arena a", "Steve move 20 64 0", "Steve /torneio arena b",
                "Steve move 0 80 0", "Steve /torneio arena espectador",
                "Steve /torneio abrir", "Alex /torneio inscrever", "Bob /torneio inscrever");
        return game;
    }

    @Test
    public void matchStartPlacesEveryoneAndHoldsTheFightersUntilLutaThenADeathDecides() throws Exception {
        HostRun game = arenaWithTwoFighters();
        String out = game.run("Steve /torneio iniciar");
        // The first name announced goes to point a at 10,64,0 and the other to point b.
        String first = between(out, "Proxima luta: ", " vs");
        String second = first.equals("Alex") ? "Bob" : "Alex";
        expect(out, "* " + first + " teleported to 10.0 64.0 0.0", "* " + second + " teleported to 20.0 64.0 0.0",
                "* Steve teleported to 0.0 80.0 0.0");

        // Before "Luta!" the fighter who walked away is pulled back to point a, takes no damage,
        // and dying decides nothing. Steve, who is outside the match, is hurt as usual.
        out = game.run(first + " move 50 64 50", "tick 1", first + " hurt 5", "Steve hurt 5", first + " die");
        expect(out, "* " + first + " teleported to 10.0 64.0 0.0", "* " + first + " takes no damage", "* Steve has 15.0 health");
        assertFalse(out, out.contains("venceu"));

        // With 100 ticks in all, the countdown has ended. Now the hit lands and the death gives
        // the other fighter the win. With two entrants that fighter is the champion, and the loser
        // goes to the spectator point.
        out = game.run("tick 99", first + " hurt 5", first + " die");
        expect(out, "[all] Luta!", "* " + first + " has 15.0 health",
                "[all] " + second + " venceu a luta porque " + first + " foi derrotado!",
                "* " + first + " teleported to 0.0 80.0 0.0", "[all] " + second + " e o campeao do torneio!");
    }

    @Test
    public void timerThenOvertimeThenTheHigherHpWinsVanillaOrFromTheHpPath() throws Exception {
        HostRun game = arenaWithTwoFighters();
        // 100 ticks end the countdown, Alex loses 3 health, and 21 more ticks pass the one-second
        // fight into the extension.
        String out = game.run("Steve /torneio iniciar", "tick 100", "Alex hurt 3", "tick 21");
        expect(out, "[all] O tempo esgotou! A luta entre");
        assertFalse(out, out.contains("venceu"));
        // Another 21 ticks end the extension; Bob took no hit, so Bob has more health and wins.
        expect(game.run("tick 21"), "[all] Bob venceu a luta pela vida restante ao fim da extensao!");

        // The second tournament runs after the first has ended. hpnbt reads health from that NBT
        // path, so Alex's 1000 beats Bob's 900 even though Alex was hurt. The 42 ticks cover both
        // the fight and the extension.
        out = game.run("Steve /torneio abrir", "Alex /torneio inscrever", "Bob /torneio inscrever",
                "Steve /torneio hpnbt ForgeData.jrmcore.HP", "Alex nbt ForgeData.jrmcore.HP 1000",
                "Bob nbt ForgeData.jrmcore.HP 900", "Steve /torneio iniciar", "tick 100", "Alex hurt 3", "tick 42");
        expect(out, "[all] Alex venceu a luta pela vida restante ao fim da extensao!");
    }

    @Test
    public void byesAdvanceAndWinnersArePairedRoundByRoundUntilTheChampion() throws Exception {
        HostRun game = new HostRun();
        String out = game.run("join Steve op", "Steve /torneio abrir", "Steve /torneio simular bots 5", "Steve /torneio iniciar");
        expect(out, "[all] O torneio comecou! 5 lutadores sortearam suas chaves.");
        // A name outside the live match is refused, and the match goes on.
        expect(game.run("Steve /torneio forcarvencedor Nobody"), "[Steve] Esse jogador nao esta na luta ativa.");
        int fights = 0;
        int byes = out.split("avanca de bye", -1).length - 1;
        // Each pass forces the first-named fighter to win and reads the next announcement, until a
        // champion is printed.
        while (!out.contains("campeao")) {
            String winner = between(out, "Proxima luta: ", " vs");
            out = game.run("Steve /torneio forcarvencedor " + winner);
            expect(out, "[all] " + winner + " venceu a luta por decisao do admin!");
            byes += out.split("avanca de bye", -1).length - 1;
            fights++;
        }
        // Byes are counted across every round's output; five entrants padded to eight give three
        // byes.
        assertEquals(3, byes);
        assertEquals(4, fights); // 1 in the first round, 2 in the semifinal, the final
        assertTrue(out, out.matches("(?s).*\\[all\\] Bot\\d e o campeao do torneio!.*"));
        // Once there is a champion, no live match is left.
        expect(game.run("Steve /torneio forcarvencedor Bot1"), "[Steve] Nao ha luta ativa.");
    }

    @Test
    public void cancelarEndsTheTournamentAndStopsTheClientsTimer() throws Exception {
        HostRun game = arenaWithTwoFighters();
        // Alex's client is connected so the server's countdown message reaches
        // ClientTournamentState.
        game.run("client Alex", "Steve /torneio iniciar");
        // Rounding up keeps a countdown just started at 5 s at 5.
        assertEquals(5, ClientTournamentState.instance().getCountdownSecondsLeft());
        // The second cancel finds nothing running, and forcing a winner finds no match.
        String out = game.run("Steve /torneio cancelar", "Steve /torneio cancelar", "Steve /torneio forcarvencedor Alex");
        expect(out, "[all] O torneio foi cancelado.", "[Steve] Nao ha torneio em andamento.", "[Steve] Nao ha luta ativa.");
        // Cancelling stops both the countdown and the timer on the client, so both read 0.
        assertEquals(0, ClientTournamentState.instance().getCountdownSecondsLeft());
        assertEquals(0, ClientTournamentState.instance().getTimerSecondsLeft());
    }
}
