/*
 * Draws one centered bar at the top of the HUD from ClientTournamentState: the countdown while it
 * runs, otherwise the two fighters and the fight's time left. It reads the state on each frame, so
 * the numbers tick down with no message from the server.
 */
package com.welnoza.eisentournament.client.gui;

import com.welnoza.eisentournament.client.ClientTournamentState;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

/**
 * HUD da luta, por cima do jogo: o countdown antes do PVP liberar e, durante a
 * luta, os lutadores com o tempo restante. Nada enquanto nenhum dos dois corre.
 */
public class MatchHud {

    @SubscribeEvent
    public void onOverlay(RenderGameOverlayEvent.Post event) {
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return;

        ClientTournamentState state = ClientTournamentState.instance();
        int countdown = state.getCountdownSecondsLeft();
        int timer = state.getTimerSecondsLeft();
        String text;
        // A running countdown takes precedence over the timer.
        if (countdown > 0) {
            text = "\u00a7lA luta comeca em " + countdown + "s";
        } else if (timer > 0) {
            text = state.getTimerPlayer1() + " \u00a77vs\u00a7r " + state.getTimerPlayer2()
                    + "  \u00a7l" + timer / 60 + ":" + String.format("%02d", timer % 60);
        } else {
            return;
        }

        FontRenderer fr = Minecraft.func_71410_x().field_71466_p;
        // The +16 gives 8 units of padding on each side. The panel spans y 4 to 22, with a 1-unit
        // line under it.
        int w = fr.func_78256_a(text) + 16;
        int left = (event.resolution.func_78326_a() - w) / 2;
        Gui.func_73734_a(left, 4, left + w, 22, TournamentTheme.PANEL_BG);
        Gui.func_73734_a(left, 22, left + w, 23, TournamentTheme.PANEL_BORDER_BRIGHT);
        fr.func_78261_a(text, left + 8, 9, countdown > 0 ? TournamentTheme.TEXT_HEADER : TournamentTheme.TEXT_BODY);
    }
}
