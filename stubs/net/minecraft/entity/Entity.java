package net.minecraft.entity;

import net.minecraft.world.World;

/** Stand-in for Minecraft 1.7.10 (not the game): position, facing and motion of a thing in a world. */
public class Entity {

    public World field_70170_p;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public float field_70177_z;
    public float field_70125_A;
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    public float field_70143_R;
    public int field_71093_bK;

    public Entity(World world) {
        this.field_70170_p = world;
    }

    /**
     * This only records the dimension, while the game moves the entity between worlds.
     */
    public void func_71027_c(int dimension) {
        field_71093_bK = dimension;
    }
}
