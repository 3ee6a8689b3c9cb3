package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

/** Stand-in for Minecraft 1.7.10 (not the game): a texture made from an image (its pixels; no OpenGL). */
public class DynamicTexture {

    private final int[] pixels;

    public DynamicTexture(BufferedImage image) {
        pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}
