/*
 * Keeps the screen's buttons and passes clicks and keys to them.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

/** Stand-in for Minecraft 1.7.10 (not the game): a screen with buttons over the game. */
public class GuiScreen extends Gui {

    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List field_146292_n = new ArrayList();
    protected FontRenderer field_146289_q;

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int i = 0; i < field_146292_n.size(); i++) {
            ((GuiButton) field_146292_n.get(i)).func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    protected void func_146284_a(GuiButton button) {
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        for (int i = 0; mouseButton == 0 && i < field_146292_n.size(); i++) {
            GuiButton button = (GuiButton) field_146292_n.get(i);
            // Unlike the game, a pressed button plays no click sound and is not kept as the
            // selected button, so a release reaches no button.
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                func_146284_a(button);
            }
        }
    }

    protected void func_146273_a(int mouseX, int mouseY, int button, long timeSinceClick) {
    }

    protected void func_146286_b(int mouseX, int mouseY, int state) {
    }

    /** Reads LWJGL's mouse events, which need the game's window: there are none here. */
    public void func_146274_d() {
    }

    protected void func_73869_a(char typed, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        }
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146281_b() {
    }

    // The game's input loop hands LWJGL's events to the screen; without a window, the example host does.

    public void mouseDown(int x, int y) {
        func_73864_a(x, y, 0);
    }

    public void mouseDrag(int x, int y) {
        func_146273_a(x, y, 0, 0L);
    }

    public void mouseUp(int x, int y) {
        func_146286_b(x, y, 0);
    }

    public void key(char typed, int keyCode) {
        func_73869_a(typed, keyCode);
    }
}
