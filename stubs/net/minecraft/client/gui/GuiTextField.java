/*
 * Keeps one line of text, draws it boxed and edits it by keys while focused.
 */
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

/** Stand-in for Minecraft 1.7.10 (not the game): a one-line text box. */
public class GuiTextField extends Gui {

    private final FontRenderer font;
    private final int xPosition;
    private final int width;
    public int field_146210_g;
    public int field_146219_i;
    private String text = "";
    private boolean focused;
    private boolean visible = true;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.xPosition = x;
        this.field_146210_g = y;
        this.width = width;
        this.field_146219_i = height;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String text) {
        this.text = text;
    }

    public void func_146194_f() {
        if (!visible) {
            return;
        }
        func_73734_a(xPosition - 1, field_146210_g - 1, xPosition + width + 1, field_146210_g + field_146219_i + 1, 0xFFA0A0A0);
        func_73734_a(xPosition, field_146210_g, xPosition + width, field_146210_g + field_146219_i, 0xFF000000);
        // Unlike the game, the underscore never blinks and stays at the end.
        font.func_78261_a(font.func_78269_a(text + (focused ? "_" : ""), width - 8),
                xPosition + 4, field_146210_g + (field_146219_i - 8) / 2, 0xE0E0E0);
    }

    public void func_146195_b(boolean focused) {
        this.focused = focused;
    }

    public boolean func_146206_l() {
        return focused;
    }

    public void func_146189_e(boolean visible) {
        this.visible = visible;
    }

    public boolean func_146176_q() {
        return visible;
    }

    /** Focuses the box when the click is inside it, unfocuses it otherwise. */
    public void func_146192_a(int mouseX, int mouseY, int button) {
        focused = mouseX >= xPosition && mouseX < xPosition + width
                && mouseY >= field_146210_g && mouseY < field_146210_g + field_146219_i;
    }

    /** While focused: types the character, backspace deletes the last one. */
    public boolean func_146201_a(char typed, int keyCode) {
        if (!focused) {
            return false;
        }
        if (keyCode == Keyboard.KEY_BACK) {
            text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        } else if (typed >= ' ' && typed != 127 && typed != '\u00a7') {
            // Appends at the end, with no cursor or length limit as in the game.
            text += typed;
        } else {
            return false;
        }
        return true;
    }
}
