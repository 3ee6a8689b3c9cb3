package com.welnoza.eisentournament.client.gui;

import com.welnoza.eisentournament.client.ImageCache;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Helper compartilhado pelas telas do painel pra desenhar uma textura de fundo
 * (a partir de uma URL) cobrindo o painel. Retorna true se desenhou,
 * false se nao tinha URL ou a textura ainda nao esta disponivel.
 */
final class PanelBackground {

    private PanelBackground() {}

    static boolean draw(String url, int left, int top, int w, int h) {
        // Returns false for a null or blank URL or a texture that is not loaded yet, so the caller
        // falls back to flat panel colours.
        if (url == null || url.trim().isEmpty()) return false;
        ResourceLocation tex = ImageCache.get(url);
        if (tex == null) return false;
        Minecraft.func_71410_x().func_110434_K().func_110577_a(tex);
        // Resets the colour to white so the texture is not tinted by an earlier draw call.
        GL11.glColor4f(1f, 1f, 1f, 1f);
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        // UVs run from 0 to 1, so the image is stretched over the whole panel regardless of its
        // aspect ratio.
        t.func_78374_a(left,     top + h, 0.0D, 0.0D, 1.0D);
        t.func_78374_a(left + w, top + h, 0.0D, 1.0D, 1.0D);
        t.func_78374_a(left + w, top,     0.0D, 1.0D, 0.0D);
        t.func_78374_a(left,     top,     0.0D, 0.0D, 0.0D);
        t.func_78381_a();
        return true;
    }
}
