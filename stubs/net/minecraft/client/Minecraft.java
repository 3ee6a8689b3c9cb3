package net.minecraft.client;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.texture.TextureManager;

/**
 * Stand-in for Minecraft 1.7.10's client (not the game): its window is an image that Gui and
 * FontRenderer draw into at the GUI scale; no OpenGL. The client created last is the game's.
 */
public class Minecraft {

    private static Minecraft instance;

    public EntityClientPlayerMP field_71439_g;
    public FontRenderer field_71466_p = new FontRenderer();
    public int field_71443_c = 1280;
    public int field_71440_d = 720;
    /** The open screen, or null. */
    public GuiScreen field_71462_r;
    private final TextureManager textureManager = new TextureManager();
    public final BufferedImage window = new BufferedImage(field_71443_c, field_71440_d, BufferedImage.TYPE_INT_RGB);
    public final Graphics2D graphics = window.createGraphics();

    public Minecraft() {
        instance = this;
        int scale = new ScaledResolution(this, field_71443_c, field_71440_d).func_78325_e();
        graphics.scale(scale, scale);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    /** Closes the open screen and opens this one at the window's GUI size; null just closes. */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution resolution = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, resolution.func_78326_a(), resolution.func_78328_b());
        }
    }
}
