package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

/** Stand-in for Minecraft 1.7.10 (not the game): a texture made from an image (its size and pixels; no OpenGL). */
public class DynamicTexture {

    public final int width;
    public final int height;
    /** ARGB, row by row. */
    public final int[] pixels;

    public DynamicTexture(BufferedImage image) {
        width = image.getWidth();
        height = image.getHeight();
        pixels = image.getRGB(0, 0, width, height, null, 0, width);
    }
}
