package net.minecraft.world;

/** Stand-in for Minecraft 1.7.10 (not the game): a world, on the server or on the client. */
public class World {

    public final boolean field_72995_K;

    public World(boolean isRemote) {
        this.field_72995_K = isRemote;
    }
}
