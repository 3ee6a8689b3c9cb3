package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** Stand-in for Minecraft 1.7.10 (not the game): the game client's own player. */
public class EntityClientPlayerMP extends EntityPlayer {

    public EntityClientPlayerMP(World world, String name) {
        super(world, name, false);
    }
}
