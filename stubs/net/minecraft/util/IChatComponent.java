package net.minecraft.util;

/** Stand-in for Minecraft 1.7.10 (not the game): a chat line. */
public interface IChatComponent {

    /** The text with its formatting codes. */
    String func_150260_c();
}
