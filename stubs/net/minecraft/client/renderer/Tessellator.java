package net.minecraft.client.renderer;

/**
 * Stand-in for Minecraft 1.7.10 (not the game): the renderer's vertex buffer. Drawing textured
 * quads is OpenGL's work, which cannot run here, so the calls draw nothing.
 */
public class Tessellator {

    public static final Tessellator field_78398_a = new Tessellator();

    public void func_78382_b() {
    }

    public void func_78374_a(double x, double y, double z, double u, double v) {
    }

    public int func_78381_a() {
        return 0;
    }
}
