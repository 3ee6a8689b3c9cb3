package net.minecraft.util;

/** Stand-in for Minecraft 1.7.10 (not the game): the name of a texture. */
public class ResourceLocation {

    private final String path;

    public ResourceLocation(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
