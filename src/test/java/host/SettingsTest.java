/*
 * Changes every tournament setting through /torneio and checks both the chat replies and what ends
 * up in the saved config. A second HostRun started on the first one's run directory must read
 * every value back, which shows each command saved at once. The other tests check three more
 * things: limpar restores the empty defaults, a colour change reaches the client snapshot and the
 * theme colours on the next sync, and verificarnbt writes a player's whole NBT to the log.
 */
package host;

import static host.HostRun.expect;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welnoza.eisentournament.EisenTournamentMod;
import com.welnoza.eisentournament.client.ClientTournamentState;
import com.welnoza.eisentournament.client.gui.TournamentTheme;
import com.welnoza.eisentournament.config.TournamentConfig;

import org.junit.Test;

/** Jobs 8, 9, 11-13, 15 and 23: settings, saved at once and read back by the next start. */
public class SettingsTest {

    @Test
    public void settingsAreSavedAtOnceAndLoadedByTheNextStart() throws Exception {
        HostRun first = new HostRun();
        // Steve stands at 5 70 -5, so the arena A and spectator points take his position. timer 45
        // without an extension keeps the 10 seconds set by timer 30 10, and cor 12ab3 has only
        // five hex digits.
        String out = first.run("join Steve op", "Steve move 5 70 -5", "Steve /torneio arena a", "Steve /torneio espectador",
                "Steve /torneio timer 30 10", "Steve /torneio timer 45", "Steve /torneio cmdmode whitelist",
                "Steve /torneio cmdlist add Home", "Steve /torneio cor #12ab34", "Steve /torneio cor 12ab3",
                "Steve /torneio fundo file:///tmp/fundo.png", "Steve /torneio hpnbt ForgeData.jrmcore.HP",
                "Steve /torneio atributo 6 ForgeData.jrmcore.Spi", "Steve /torneio elegibilidade minsoma 1e3");
        expect(out, "[Steve] Ponto da arena A salvo.", "[Steve] Ponto de espectador salvo.",
                "[Steve] Timer configurado: 45s (extensao: 10s).", "[Steve] Cor de destaque atualizada para #12AB34.",
                "[Steve] Hex invalido.");

        // Building a HostRun on the same directory starts the mod again, and the checks below read
        // the config that this start loaded.
        new HostRun(first.runDir);
        TournamentConfig config = EisenTournamentMod.instance.getConfig();
        assertEquals(-5.0, config.arenaA.z, 0);
        assertEquals(70.0, config.spectator.y, 0);
        // arenaB was never set, so it stays null after the reload.
        assertEquals(null, config.arenaB);
        assertEquals(45, config.matchDurationSeconds);
        assertEquals(10, config.extensionSeconds);
        assertEquals(TournamentConfig.CommandFilterMode.WHITELIST, config.commandFilterMode);
        // Home was added with a capital letter and is stored as home.
        assertEquals("[home]", config.getCommandList().toString());
        // The refused five-digit colour left the earlier #12ab34, saved upper-cased and without
        // the hash.
        assertEquals("12AB34", config.accentColor);
        assertEquals("file:///tmp/fundo.png", config.backgroundImageUrl);
        assertEquals("ForgeData.jrmcore.HP", config.hpNbtPath);
        // Only slot 6 was set, and the path array counts slots from 1, so the other five stay
        // empty strings.
        assertArrayEquals(new String[] {"", "", "", "", "", "ForgeData.jrmcore.Spi"}, config.attributeNbtPaths);
        assertEquals(TournamentConfig.EligibilityMode.MIN_TOTAL, config.eligibilityMode);
        // minsoma 1e3 is read as a double, 1000.
        assertEquals(1000.0, config.eligibilityValue, 0);
    }

    @Test
    public void clearingFundoAndHpnbtGoesBackToTheDefaults() throws Exception {
        String out = new HostRun().run("join Steve op", "Steve /torneio fundo http://x/y.png", "Steve /torneio fundo limpar",
                "Steve /torneio hpnbt a.b", "Steve /torneio hpnbt limpar");
        expect(out, "[Steve] Fundo removido, voltando ao painel padrao.", "[Steve] Desempate por HP voltou a usar a vida vanilla.");
        // Setting a value and then clearing it shows that limpar gives the empty string, not the
        // previous value.
        assertEquals("", EisenTournamentMod.instance.getConfig().backgroundImageUrl);
        assertEquals("", EisenTournamentMod.instance.getConfig().hpNbtPath);
    }

    @Test
    public void corReachesTheClientsWithTheNextSync() throws Exception {
        HostRun game = new HostRun();
        // The first cor sets a known colour, so the second command is a real change that the next
        // sync must carry.
        game.run("join Steve op", "client Steve", "Steve /torneio cor 6FC3F0");
        game.run("Steve /torneio cor 12ab34");
        assertEquals("12AB34", ClientTournamentState.instance().getSnapshot().accentColor);
        // The theme's bright border and header take the accent with full alpha, so 12AB34 gives
        // 0xFF12AB34.
        assertEquals(0xFF12AB34, TournamentTheme.PANEL_BORDER_BRIGHT);
        assertEquals(0xFF12AB34, TournamentTheme.TEXT_HEADER);
        // The theme colours are static, so the test puts the starting colour back for the tests
        // after it.
        game.run("Steve /torneio cor 6FC3F0");
    }

    @Test
    public void verificarnbtWritesThePlayersWholeNbtToTheLog() throws Exception {
        String out = new HostRun().run("join Steve op", "join Alex", "Alex nbt ForgeData.jrmcore.HP 900",
                "Steve /torneio verificarnbt Alex", "Steve /torneio verificarnbt", "Steve /torneio verificarnbt Nobody");
        // Alex's HP of 900 shows inside ForgeData. A bare verificarnbt reports on the sender,
        // Steve, and an offline name gets the not-found answer.
        expect(out, "INFO EisenTournament EisenTournament: NBT de Alex -> {", "HealF:20.0f", "ForgeData:{jrmcore:{HP:900}}",
                "[Steve] NBT de Alex foi escrito no log/console do servidor.", "EisenTournament: NBT de Steve -> {",
                "[Steve] Jogador nao encontrado/online.");
    }
}
