package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.IChatComponent;

/** Stand-in for Minecraft 1.7.10 (not the game): the online players and chat to all of them. */
public class ServerConfigurationManager {

    public final List field_72404_b = new ArrayList();

    /** Chat line to every online player and the console: printed once, kept by each player. */
    public void func_148539_a(IChatComponent message) {
        System.out.println("[all] " + message.func_150260_c().replaceAll("\u00a7.", ""));
        for (Object player : field_72404_b) {
            ((EntityPlayerMP) player).chat.add(message.func_150260_c());
        }
    }

    public EntityPlayerMP func_152612_a(String name) {
        for (Object player : field_72404_b) {
            if (((EntityPlayerMP) player).func_70005_c_().equalsIgnoreCase(name)) {
                return (EntityPlayerMP) player;
            }
        }
        return null;
    }
}
