package net.minecraft.client.renderer.texture;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Stand-in for Minecraft 1.7.10 (not the game): a texture made from an image (its size and pixels; no OpenGL). */
public class DynamicTexture {

    /** A copy of the image, ARGB, at its size. */
    public final BufferedImage image;

    public DynamicTexture(BufferedImage source) {
        image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D copy = image.createGraphics();
        copy.drawImage(source, 0, 0, null);
        copy.dispose();
    }
}
