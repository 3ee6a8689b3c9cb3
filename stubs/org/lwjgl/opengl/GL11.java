package org.lwjgl.opengl;

/**
 * Stand-in for LWJGL 2.9.1's OpenGL (not the real renderer, which needs the game's window and a
 * native library): the one call the mod makes, the current colour, which Tessellator draws in.
 * It takes the place of the real class on the build's classpath; the mod jar leaves it out.
 */
public final class GL11 {

    /** The current colour, red, green, blue and alpha from 0 to 1. */
    public static final float[] CURRENT_COLOR = {1f, 1f, 1f, 1f};

    private GL11() {
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
        CURRENT_COLOR[0] = red;
        CURRENT_COLOR[1] = green;
        CURRENT_COLOR[2] = blue;
        CURRENT_COLOR[3] = alpha;
    }
}
