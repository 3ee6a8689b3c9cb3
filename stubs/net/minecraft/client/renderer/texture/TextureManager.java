package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.7.10 (not the game): names textures; binding one is OpenGL's work. */
public class TextureManager {

    private int dynamicTextures;

    public void func_110577_a(ResourceLocation location) {
    }

    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        return new ResourceLocation("dynamic/" + name + "_" + ++dynamicTextures);
    }
}
