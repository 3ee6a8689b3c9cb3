package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.7.10 (not the game): keeps textures by name and the one bound (no OpenGL). */
public class TextureManager {

    private final Map<String, DynamicTexture> textures = new HashMap<String, DynamicTexture>();
    private int dynamicTextures;
    /** The texture that drawing uses, or null when the bound name has none. */
    public DynamicTexture bound;

    public void func_110577_a(ResourceLocation location) {
        bound = textures.get(location.toString());
    }

    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        ResourceLocation location = new ResourceLocation("dynamic/" + name + "_" + ++dynamicTextures);
        textures.put(location.toString(), texture);
        return location;
    }
}
