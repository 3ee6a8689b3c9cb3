package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.lwjgl.opengl.GL11;

/**
 * Stand-in for Minecraft 1.7.10 (not the game): the renderer's vertex buffer. Each quad of four
 * vertices, with its sides along the window's axes, is drawn into the client's window with the
 * bound texture, in GL11's current colour; no OpenGL.
 */
public class Tessellator {

    public static final Tessellator field_78398_a = new Tessellator();

    /** x, y, u, v of each vertex since the drawing started. */
    private final List<double[]> vertices = new ArrayList<double[]>();

    public void func_78382_b() {
        vertices.clear();
    }

    public void func_78374_a(double x, double y, double z, double u, double v) {
        vertices.add(new double[] {x, y, u, v});
    }

    public int func_78381_a() {
        Minecraft mc = Minecraft.func_71410_x();
        DynamicTexture texture = mc.func_110434_K().bound;
        int drawn = vertices.size() / 4 * 4;
        if (texture == null || drawn == 0) {
            return drawn;
        }
        BufferedImage image = new RescaleOp(GL11.CURRENT_COLOR, new float[4], null).filter(texture.image, null); // each channel times the colour's
        int width = image.getWidth(), height = image.getHeight();
        for (int quad = 0; quad < drawn; quad += 4) {
            // The corners nearest to and farthest from the window's top left, with their texture points.
            double[] first = vertices.get(quad), last = first;
            for (double[] vertex : vertices.subList(quad, quad + 4)) {
                first = vertex[0] + vertex[1] < first[0] + first[1] ? vertex : first;
                last = vertex[0] + vertex[1] > last[0] + last[1] ? vertex : last;
            }
            mc.graphics.drawImage(image, (int) first[0], (int) first[1], (int) last[0], (int) last[1],
                    (int) Math.round(first[2] * width), (int) Math.round(first[3] * height),
                    (int) Math.round(last[2] * width), (int) Math.round(last[3] * height), null);
        }
        return drawn;
    }
}
