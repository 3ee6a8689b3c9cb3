/*
 * Switches the filter between blacklist, whitelist and off during one live match and checks whose
 * /kill is refused. Steve, an op who did not register, is not filtered.
 */
package host;

import static host.HostRun.expect;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 10: while a fighter is in the live match, the filter decides which commands they may run. */
public class CommandFilterTest {

    private static final String BLOCKED = "Esse comando esta bloqueado durante a luta.";

    @Test
    public void liveFightersAreRefusedWhatTheFilterForbidsAndOthersAreNot() throws Exception {
        HostRun game = new HostRun();
        game.run("join Steve op", "join Alex", "join Bob", "Steve /torneio abrir", "Alex /torneio inscrever",
                "Bob /torneio inscrever", "Steve /torneio cmdmode blacklist", "Steve /torneio cmdlist add /KILL");
        String out = game.run("Alex /kill");
        assertFalse(out, out.contains(BLOCKED)); // no live match yet

        game.run("Steve /torneio iniciar");
        expect(game.run("Alex /kill"), "[Alex] " + BLOCKED);
        expect(game.run("Steve /kill"), "[Steve] Ouch. That looks like it hurt.");

        // In whitelist mode only kill is listed, so Bob's /torneio chaves is refused (the mod's
        // own command is not exempt) while /kill passes.
        out = game.run("Steve /torneio cmdmode whitelist", "Bob /torneio chaves", "Bob /kill");
        expect(out, "[Bob] " + BLOCKED, "[Bob] Ouch. That looks like it hurt.");
        // With the filter off, Alex's /kill passes again.
        out = game.run("Steve /torneio cmdmode off", "Alex /kill");
        expect(out, "[Alex] Ouch. That looks like it hurt.");
        assertFalse(out, out.contains(BLOCKED));
    }
}
