/*
 * Drives /torneio through HostRun scripts, where each line is an action by a joined player or the
 * console, and checks the chat lines that come back. Each test keeps one HostRun across its run
 * calls, so later steps see earlier registrations and settings. The tests cover registration while
 * open and closed, duplicate and console sign-ups, and attribute rules read from values set with
 * nbt. They also cover simulated test entries and the usage and permission answers.
 */
package host;

import static host.HostRun.expect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Jobs 1-3, 14 and 16, and the usage/permission answers every subcommand gives. */
public class RegistrationTest {

    @Test
    public void playersRegisterOnlyWhileOpenAndOnlyOnce() throws Exception {
        HostRun game = new HostRun();
        // Alex tries before Steve opens registration, so the only answer is the closed message.
        expect(game.run("join Steve op", "join Alex", "Alex /torneio inscrever"), "[Alex] As inscricoes nao estao abertas.");
        // Alex's second inscrever tests the duplicate case, and console is refused because it is
        // not a player.
        String out = game.run("Steve /torneio abrir", "Alex /torneio inscrever", "Alex /torneio inscrever",
                "console /torneio inscrever");
        expect(out, "[all] Alex se inscreveu no torneio. (1 inscritos)", "[Alex] Inscricao confirmada!",
                "[Alex] Voce ja esta inscrito.", "[console] Apenas jogadores podem se inscrever.");
        out = game.run("Alex /torneio cancelarinscricao", "Alex /torneio cancelarinscricao");
        expect(out, "[Alex] Inscricao cancelada.", "[Alex] Voce nao esta inscrito.");
    }

    @Test
    public void eligibilityRuleReadsTheAttributePathsFromPlayerData() throws Exception {
        HostRun game = new HostRun();
        // Slots 1 and 2 point at Str and Dex, and Alex's 150 and 49.5 feed every rule below.
        game.run("join Steve op", "join Alex", "Steve /torneio abrir",
                "Steve /torneio atributo 1 ForgeData.jrmcore.Str", "Steve /torneio atributo 2 ForgeData.jrmcore.Dex",
                "Alex nbt ForgeData.jrmcore.Str 150", "Alex nbt ForgeData.jrmcore.Dex 49.5");

        // maxcada 100 rejects Alex because Str 150 is above 100, and the refusal quotes that
        // value.
        String out = game.run("Steve /torneio elegibilidade maxcada 100", "Alex /torneio inscrever");
        expect(out, "cada atributo deve ser no maximo 100 (o seu esta em 150).");
        // Str 100 passes maxcada 100, so the bound is inclusive; cancelling frees Alex to try the
        // next rule.
        out = game.run("Alex nbt ForgeData.jrmcore.Str 100", "Alex /torneio inscrever", "Alex /torneio cancelarinscricao");
        expect(out, "[Alex] Inscricao confirmada!");

        out = game.run("Steve /torneio elegibilidade minsoma 150", "Alex /torneio inscrever");
        // With minsoma 150, the sum 100 + 49.5 = 149.5 falls short by half a point.
        expect(out, "a soma dos atributos deve ser no minimo 150 (a sua soma e 149.5).");
        out = game.run("Steve /torneio atributo 2 limpar", "Steve /torneio atributo 3 Air", "Alex /torneio inscrever");
        expect(out, "[Alex] Inscricao confirmada!"); // 100 + 300 (a short tag); the cleared slot counts 0

        // maxcada 1 would refuse Alex, but off is set after it and drops the requirement, so he
        // registers.
        out = game.run("Alex /torneio cancelarinscricao", "Steve /torneio elegibilidade maxcada 1",
                "Steve /torneio elegibilidade off", "Alex /torneio inscrever");
        expect(out, "[Steve] Torneio sem requisito de atributos para inscricao.", "[Alex] Inscricao confirmada!");
    }

    @Test
    public void simularAddsAndRemovesTestEntries() throws Exception {
        HostRun game = new HostRun();
        // simular needs open registration and answers with the same message as inscrever.
        expect(game.run("join Steve op", "Steve /torneio simular bot"), "[Steve] As inscricoes nao estao abertas.");
        // A nameless bot gets Bot1, and a second Zed is refused as a duplicate. bots 3 adds three
        // at once, taking the count from 2 to 5. Removing Zed twice gives the not-registered
        // answer on the second try.
        String out = game.run("Steve /torneio abrir", "Steve /torneio simular bot", "Steve /torneio simular bot Zed",
                "Steve /torneio simular bot Zed", "Steve /torneio simular bots 3", "Steve /torneio simular remover Zed",
                "Steve /torneio simular remover Zed");
        expect(out, "[all] Bot1 (bot de teste) foi inscrito. (1 inscritos)", "[all] Zed (bot de teste) foi inscrito. (2 inscritos)",
                "[Steve] Ja existe um inscrito com esse nome.", "[all] 3 bots de teste inscritos. (5 inscritos)",
                "[Steve] Removido.", "[Steve] Voce nao esta inscrito.");
    }

    @Test
    public void badArgumentsGetTheUsageAndNonOpsThePermissionMessage() throws Exception {
        HostRun game = new HostRun();
        game.run("join Steve op", "join Alex");
        // Each entry is missing an argument, has an unknown word, or has a value out of range or
        // not a number, such as timer 0, a trailing x, slot 7, bots 0 or a bare simular.
        String[] bad = {"", "nada", "forcarvencedor", "arena c", "timer 0", "timer 30 x", "cmdmode foo", "cmdlist foo",
            "cor", "fundo", "hpnbt", "atributo 7 x", "elegibilidade maxcada abc", "simular bots 0", "simular"};
        for (String args : bad) {
            String out = game.run("Steve /torneio " + args);
            // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
            // counts usage lines exactly. Each bad argument must print the usage exactly once, and
            // args names the failing case.
            assertEquals(args, 1, out.split("\\[Steve\\] Usage: /torneio inscrever\\|", -1).length - 1);
        }
        // Alex is no op, so each op-only subcommand must refuse him and announce nothing to [all].
        for (String args : new String[] {"abrir", "timer 30", "simular bot", "verificarnbt"}) {
            String out = game.run("Alex /torneio " + args);
            expect(out, "[Alex] Voce nao tem permissao para usar esse subcomando.");
            assertFalse(out, out.contains("[all]"));
        }
    }
}
