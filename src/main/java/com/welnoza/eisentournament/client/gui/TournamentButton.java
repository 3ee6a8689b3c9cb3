/*
 * Draws a flat button in place of GuiButton's own drawing. The fill and the 1 px border switch to
 * a hover look while the cursor is inside the bounds. The text is centered, and drawn muted when
 * field_146124_l is false. Nothing is drawn while field_146125_m is false.
 */
package com.welnoza.eisentournament.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;

/**
 * Botao plano no estilo dos outros paineis do torneio (sem borda bevel
 * estilo Minecraft).
 */
class TournamentButton extends GuiButton {

    TournamentButton(int id, int x, int y, int width, int height, String text) {
        super(id, x, y, width, height, text);
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!this.field_146125_m) return;

        // The hover test is half-open, so the right and bottom edges are outside, and it is
        // computed from the arguments on each draw.
        boolean hover = mouseX >= this.field_146128_h
                     && mouseX <  this.field_146128_h + this.field_146120_f
                     && mouseY >= this.field_146129_i
                     && mouseY <  this.field_146129_i + this.field_146121_g;

        // The hover fill is a literal color; the normal fill and both border colors come from
        // TournamentTheme.
        int fill   = hover ? 0xFF_1B_4A_63 : TournamentTheme.FIELD_BG;
        int border = hover ? TournamentTheme.PANEL_BORDER_BRIGHT
                           : TournamentTheme.PANEL_BORDER;

        func_73734_a(this.field_146128_h, this.field_146129_i,
                     this.field_146128_h + this.field_146120_f,
                     this.field_146129_i + this.field_146121_g,
                     fill);
        func_73734_a(this.field_146128_h, this.field_146129_i,
                     this.field_146128_h + this.field_146120_f, this.field_146129_i + 1, border);
        func_73734_a(this.field_146128_h, this.field_146129_i + this.field_146121_g - 1,
                     this.field_146128_h + this.field_146120_f, this.field_146129_i + this.field_146121_g, border);
        func_73734_a(this.field_146128_h, this.field_146129_i,
                     this.field_146128_h + 1, this.field_146129_i + this.field_146121_g, border);
        func_73734_a(this.field_146128_h + this.field_146120_f - 1, this.field_146129_i,
                     this.field_146128_h + this.field_146120_f, this.field_146129_i + this.field_146121_g, border);

        FontRenderer fr = mc.field_71466_p;
        int textColor = this.field_146124_l ? TournamentTheme.TEXT_BODY : TournamentTheme.TEXT_MUTED;
        // Centered with integer division; e.g. width 120 and text 60 px wide give a 30 px offset,
        // and height 18 with field_78288_b 9 gives 4 px.
        int textX = this.field_146128_h + (this.field_146120_f - fr.func_78256_a(this.field_146126_j)) / 2;
        int textY = this.field_146129_i + (this.field_146121_g - fr.field_78288_b) / 2;
        fr.func_78276_b(this.field_146126_j, textX, textY, textColor);
    }
}
