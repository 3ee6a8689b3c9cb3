package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTBase.NBTPrimitive;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/** Stand-in for Minecraft 1.7.10 (not the game): a player, with health, chat, op and saved data. */
public class EntityPlayer extends Entity implements ICommandSender {

    private final String name;
    /** Operator: may use level-2 commands. */
    public final boolean op;
    public float health = 20.0F;
    /** Every chat line this player got. */
    public final List<String> chat = new ArrayList<String>();
    /** What other mods keep in this player's data, written with it: Forge's "ForgeData" and the like. */
    public final NBTTagCompound modData = new NBTTagCompound();

    public EntityPlayer(World world, String name, boolean op) {
        super(world);
        this.name = name;
        this.op = op;
        modData.func_74782_a("ForgeData", new NBTTagCompound());
    }

    @Override
    public String func_70005_c_() {
        return name;
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        chat.add(message.func_150260_c());
        System.out.println("[" + name + "] " + message.func_150260_c().replaceAll("\u00a7.", ""));
    }

    @Override
    public boolean func_70003_b(int permissionLevel, String command) {
        return op || permissionLevel <= 0;
    }

    public float func_110143_aJ() {
        return health;
    }

    public void func_70109_d(NBTTagCompound tag) {
        tag.func_74782_a("Dimension", new NBTPrimitive(3, field_71093_bK));
        tag.func_74782_a("FallDistance", new NBTPrimitive(5, field_70143_R));
        tag.func_74782_a("Air", new NBTPrimitive(2, (short) 300));
        tag.func_74782_a("OnGround", new NBTPrimitive(1, (byte) 1));
        tag.func_74782_a("UUIDMost", new NBTPrimitive(4, (long) name.hashCode()));
        tag.func_74782_a("HealF", new NBTPrimitive(5, health));
        tag.func_74782_a("Health", new NBTPrimitive(2, (short) Math.ceil(health)));
        for (String key : modData.keys()) {
            tag.func_74782_a(key, modData.func_74781_a(key));
        }
    }
}
