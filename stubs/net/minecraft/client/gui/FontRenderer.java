/*
 * Measures, trims and draws chat-coded text into the client's window image.
 */
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for Minecraft 1.7.10 (not the game): text in a system font, 8 GUI units high, with the
 * chat formatting codes (\u00a70-\u00a7f colours, \u00a7l bold, \u00a7r reset).
 */
public class FontRenderer {

    private static final Font PLAIN = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
    private static final Font BOLD = PLAIN.deriveFont(Font.BOLD);
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
    private static final int[] CODE_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA,
        0xFFAA00, 0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    public int field_78288_b = 9;

    public int func_78256_a(String text) {
        return draw(text, 0, 0, 0, false, null);
    }

    public String func_78269_a(String text, int width) {
        int end = 0;
        while (end < text.length() && func_78256_a(text.substring(0, end + 1)) <= width) {
            end++;
        }
        return text.substring(0, end);
    }

    public int func_78276_b(String text, int x, int y, int color) {
        return draw(text, x, y, color, false, Minecraft.func_71410_x().graphics);
    }

    public int func_78261_a(String text, int x, int y, int color) {
        Graphics2D g = Minecraft.func_71410_x().graphics;
        draw(text, x + 1, y + 1, color, true, g);
        return draw(text, x, y, color, false, g);
    }

    /** Draws the text (or, without graphics, only measures it) and returns the x where it ends. */
    private static int draw(String text, int x, int y, int color, boolean shadow, Graphics2D g) {
        int alpha = (color & 0xFC000000) == 0 ? 0xFF000000 : color & 0xFF000000;
        int current = color & 0xFFFFFF;
        boolean bold = false;
        float cursor = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                int code = "0123456789abcdefklmnor".indexOf(Character.toLowerCase(text.charAt(++i)));
                if (code >= 0 && code < 16) {
                    current = CODE_COLORS[code];
                    bold = false;
                } else if (code == 17) {
                    bold = true;
                } else if (code == 21) {
                    current = color & 0xFFFFFF;
                    bold = false;
                }
                continue;
            }
            Font font = bold ? BOLD : PLAIN;
            if (g != null) {
                g.setFont(font);
                g.setColor(new Color(alpha | (shadow ? (current & 0xFCFCFC) >> 2 : current), true));
                g.drawString(String.valueOf(c), cursor, y + 7);
            }
            cursor += (float) font.getStringBounds(String.valueOf(c), CONTEXT).getWidth();
        }
        return (int) Math.ceil(cursor);
    }
}
