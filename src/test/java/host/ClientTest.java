/*
 * Drives the mod in a game client through HostRun lines (join, client, click, drag, type, key,
 * tick, shot). It checks what the client draws, which screen is open and what the server prints.
 * Text is captured by swapping in a recording font renderer. Screenshots are read back as pixels
 * to check layout and the background image. The Minecraft singleton, the mod's config and
 * ImageCache are static, so each new HostRun still shares them.
 */
package host;

import static host.HostRun.expect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisentournament.EisenTournamentMod;
import com.welnoza.eisentournament.client.ImageCache;
import com.welnoza.eisentournament.client.gui.GuiBracket;
import com.welnoza.eisentournament.client.gui.GuiTournamentAdmin;
import com.welnoza.eisentournament.config.TournamentConfig;
import com.welnoza.eisentournament.network.MessageAdminAction;
import com.welnoza.eisentournament.network.PacketHandler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.ResourceLocation;

import org.junit.Test;

/** Jobs 20-22 and the image part of 12, on the game client (window 640x360 in GUI units). */
public class ClientTest {

    /** Every text the client draws from now on, in order. */
    private static List<String> recordText() {
        final List<String> drawn = new ArrayList<String>();
        // The field is replaced on each call, so only the most recent list records anything. The
        // list keeps drawing order, so a test can look at the string that follows a given one.
        Minecraft.func_71410_x().field_71466_p = new FontRenderer() {
            @Override
            public int func_78276_b(String text, int x, int y, int color) {
                drawn.add(text);
                return super.func_78276_b(text, x, y, color);
            }

            @Override
            public int func_78261_a(String text, int x, int y, int color) {
                drawn.add(text);
                return super.func_78261_a(text, x, y, color);
            }
        };
        return drawn;
    }

    private static Object screen() {
        // Read through the Minecraft singleton, so it is whichever screen the last run line left
        // open.
        return Minecraft.func_71410_x().field_71462_r;
    }

    @Test
    public void chavesOpensTheBracketWhoseButtonRegistersAndUnregisters() throws Exception {
        HostRun game = new HostRun();
        List<String> drawn = recordText();
        // Alex, who is not op, opens the bracket while the bot Zed is the only entry, so the
        // register button shows and the panel button does not.
        game.run("join Steve op", "join Alex", "client Alex", "Steve /torneio abrir", "Steve /torneio simular bot Zed",
                "Alex /torneio chaves", "shot " + game.runDir + "/bracket.png");
        assertTrue(screen() instanceof GuiBracket);
        assertTrue(drawn.toString(), drawn.contains("\u00a7f- Zed") && drawn.contains("Inscrever-se"));
        assertFalse(drawn.contains("Painel")); // Alex is no op

        // In GUI units, 40,60 is the register button; with the bot, Alex's registration makes two
        // entries.
        expect(game.run("click 40 60"), "[all] Alex se inscreveu no torneio. (2 inscritos)");
        drawn.clear();
        // The second click unregisters Alex. The recorded frames run from before the server's
        // answer to the screenshot after it.
        game.run("click 40 60", "shot " + game.runDir + "/bracket.png");
        // The lookup for the second label starts from the last Zed row, which is the latest frame,
        // where Alex is no longer listed above it.
        assertEquals("Cancelar Inscricao", drawn.get(drawn.indexOf("\u00a7f- Alex") + 1)); // the click's frame
        assertEquals("Inscrever-se", drawn.get(drawn.lastIndexOf("\u00a7f- Zed") + 1)); // unregistered
        // A third click registers Alex again, so the tournament starts with exactly Alex and Zed.
        expect(game.run("click 40 60", "Steve /torneio iniciar"), "[all] O torneio comecou! 2 lutadores");
        drawn.clear();
        game.run("shot " + game.runDir + "/tree.png");
        // Once the tournament has started, the screen draws the tree with both names and no
        // register button.
        assertTrue(drawn.toString(), drawn.contains("Alex") && drawn.contains("Zed") && !drawn.contains("Inscrever-se"));
        assertTrue(new File(game.runDir, "tree.png").length() > 0);
    }

    @Test
    public void dragScrollsABracketTallerThanThePopupAndItsBoxesStayInsideIt() throws Exception {
        HostRun game = new HostRun();
        File shot = new File(game.runDir, "big.png");
        // Thirty-two bots make a bracket taller than the popup, so it has to scroll.
        game.run("join Steve op", "client Steve", "Steve /torneio abrir", "Steve /torneio simular bots 32",
                "Steve /torneio iniciar", "Steve /torneio chaves", "shot " + shot);
        BufferedImage top = ImageIO.read(shot);
        // Screenshot coordinates are pixels, unlike click coordinates. Below the popup, the pixels
        // at x 20 and x 150 match, so no box spills past its bottom edge.
        assertEquals(top.getRGB(20, 700), top.getRGB(150, 700)); // below the popup, beside it: no box
        // The drag moves the pointer 50 GUI units upward, which scrolls the content up.
        game.run("drag 300 150 300 100", "shot " + shot);
        BufferedImage scrolled = ImageIO.read(shot);
        // Boxes scrolled past the top are clipped as well.
        assertEquals(scrolled.getRGB(20, 40), scrolled.getRGB(150, 40)); // above it, once scrolled
        // The pixel at 150,130 changes, which shows that the content actually moved.
        assertTrue(top.getRGB(150, 130) != scrolled.getRGB(150, 130)); // the first box went up
    }

    @Test
    public void panelButtonsAndFieldsActOnTheServerAndVoltarReturns() throws Exception {
        HostRun game = new HostRun();
        // 575,40 is the panel button on the bracket screen, which is shown to an op and opens the
        // admin screen.
        game.run("join Steve op", "client Steve", "Steve /torneio chaves", "click 575 40");
        assertTrue(screen() instanceof GuiTournamentAdmin);
        // Registrations are opened and "Zedx" is typed, then BACK deletes the x so the bot added
        // is Zed. The last click leaves the filter in WHITELIST.
        String out = game.run("click 200 79", "click 150 118", "type Zedx", "key BACK", "click 295 118", "click 189 233");
        expect(out, "[all] Inscricoes para o torneio abertas!", "[all] Zed (bot de teste) foi inscrito. (1 inscritos)");
        TournamentConfig config = EisenTournamentMod.instance.getConfig();
        assertEquals(TournamentConfig.CommandFilterMode.WHITELIST, config.commandFilterMode);

        game.run("click 502 306", "click 190 195", "click 190 195", "click 290 195", "key BACK", "type 250",
                "click 410 195"); // scrolled down: eligibility mode twice (MIN_TOTAL), value 250
        assertEquals(TournamentConfig.EligibilityMode.MIN_TOTAL, config.eligibilityMode);
        assertEquals(250.0, config.eligibilityValue, 0);

        // ESCAPE on the panel returns to the bracket rather than closing the GUI.
        game.run("key ESCAPE");
        assertTrue(screen() instanceof GuiBracket);

        // The send runs off the server thread, so deferToServerThread queues the handler instead
        // of running it.
        Thread netty = new Thread(new Runnable() { // in the game, Forge hands the message to Netty's thread
            @Override
            public void run() {
                PacketHandler.INSTANCE.sendToServer(MessageAdminAction.of(MessageAdminAction.Action.SET_COLOR, "123456"));
            }
        });
        netty.start();
        netty.join();
        // The color is still the default because the task is waiting in the queue.
        assertEquals("6FC3F0", config.accentColor);
        // The tick handler drains the queue before doing anything else, which applies the color.
        game.run("tick 1"); // the server thread applies it at its tick
        assertEquals("123456", config.accentColor);
    }

    @Test
    public void hudShowsTheCountdownThenTheTimerAndClearsWhenTheMatchEnds() throws Exception {
        HostRun game = new HostRun();
        List<String> drawn = recordText();
        // "timer 90 30" gives a 90 s fight and a 30 s extension. Alex and Zed are the only
        // entries, so exactly one fight starts, with its countdown.
        game.run("join Steve op", "join Alex", "client Alex", "Steve /torneio timer 90 30", "Steve /torneio abrir",
                "Steve /torneio simular bot Zed", "Alex /torneio inscrever", "Steve /torneio iniciar", "shot " + game.runDir + "/a.png");
        assertTrue(drawn.toString(), drawn.contains("\u00a7lA luta comeca em 5s"));
        drawn.clear();
        // At 20 ticks a second, 100 ticks end the 5 s countdown; the HUD switches to the fight
        // timer.
        String out = game.run("tick 100", "shot " + game.runDir + "/b.png");
        expect(out, "[all] Luta!");
        // Either name may come first because the draw is random; 90 seconds shows as 1:30.
        assertTrue(drawn.toString(), drawn.get(0).matches("(Alex \u00a77vs\u00a7r Zed|Zed \u00a77vs\u00a7r Alex)  \u00a7l1:30"));
        drawn.clear();
        game.run("Steve /torneio forcarvencedor Zed", "shot " + game.runDir + "/c.png");
        // Forcing a winner ends the match, after which the HUD draws nothing at all.
        assertTrue(drawn.toString(), drawn.isEmpty());
    }

    @Test
    public void imageCacheDownloadsALocalImageAndMakesItsTextureOnce() throws Exception {
        HostRun game = new HostRun();
        File image = new File(game.runDir, "fundo.png");
        // An 8x4 solid red image, filled one pixel at a time across its 32 pixels.
        BufferedImage red = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        for (int pixel = 0; pixel < 32; pixel++) {
            red.setRGB(pixel % 8, pixel / 8, 0xFF0000);
        }
        ImageIO.write(red, "png", image);
        // A file URL is one of the schemes ImageCache reads, so no network is needed.
        String url = image.toURI().toString();
        game.run("join Steve op", "client Steve", "Steve /torneio chaves", "Steve /torneio fundo " + url);
        File shot = new File(game.runDir, "s.png");
        int behindTheScreen = 0;
        // The download runs on a background thread, so the test ticks and shoots up to 50 times
        // until red shows behind the bracket.
        for (int i = 0; i < 50 && behindTheScreen != 0xFF0000; i++) {
            game.run("tick 1", "shot " + shot);
            behindTheScreen = ImageIO.read(shot).getRGB(640, 500) & 0xFFFFFF; // the empty bracket's middle
        }
        // The hex value in the message shows which color was there if the image never arrived.
        assertEquals(Integer.toHexString(behindTheScreen), 0xFF0000, behindTheScreen);
        ResourceLocation texture = ImageCache.get(url);
        assertNotNull(texture);
        // A second get returns the cached texture instead of making a new one.
        assertSame(texture, ImageCache.get(url));
        // The name is built from the prefix ImageCache passes plus a count.
        assertEquals("dynamic/eisentournament_bg_1", texture.toString());

        String missing = new File(game.runDir, "none.png").toURI().toString();
        // The missing URL is asked for across several frames and ten ticks, but REQUESTED keeps it
        // after the first try, so the warning must be printed once.
        String out = game.run("Steve /torneio fundo " + missing, "shot " + game.runDir + "/s.png", "tick 10",
                "shot " + game.runDir + "/s.png", "shot " + game.runDir + "/s.png");
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
        // occurrences even at the very end.
        assertEquals(out, 1, out.split("nao foi possivel baixar a imagem de fundo", -1).length - 1);
        // A failed URL gives null and never gets a texture.
        assertEquals(null, ImageCache.get(missing));
    }
}
