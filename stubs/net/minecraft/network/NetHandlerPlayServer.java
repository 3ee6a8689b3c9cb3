package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

/** Stand-in for Minecraft 1.7.10 (not the game): the server's end of one player's connection. */
public class NetHandlerPlayServer {

    public final EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(EntityPlayerMP player) {
        this.field_147369_b = player;
    }

    /** Teleports the player within its dimension. */
    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        // No packet goes to the client, unlike the game.
        field_147369_b.field_70165_t = x;
        field_147369_b.field_70163_u = y;
        field_147369_b.field_70161_v = z;
        field_147369_b.field_70177_z = yaw;
        field_147369_b.field_70125_A = pitch;
        System.out.println("* " + field_147369_b.func_70005_c_() + " teleported to " + x + " " + y + " " + z);
    }
}
