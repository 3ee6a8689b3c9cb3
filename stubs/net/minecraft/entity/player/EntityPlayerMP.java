package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.World;

/** Stand-in for Minecraft 1.7.10 (not the game): a player on the server, reached through its connection. */
public class EntityPlayerMP extends EntityPlayer {

    public final NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer(this);

    public EntityPlayerMP(World world, String name, boolean op) {
        super(world, name, op);
    }

    @Override
    public void func_71027_c(int dimension) {
        super.func_71027_c(dimension);
        // This only prints, while the game transfers the player.
        System.out.println("* " + func_70005_c_() + " went to dimension " + dimension);
    }
}
