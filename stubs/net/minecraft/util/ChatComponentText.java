package net.minecraft.util;

/** Stand-in for Minecraft 1.7.10 (not the game): a plain chat line. */
public class ChatComponentText implements IChatComponent {

    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    @Override
    public String func_150260_c() {
        return text;
    }
}
