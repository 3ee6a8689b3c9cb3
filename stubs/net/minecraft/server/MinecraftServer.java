package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.IChatComponent;

/** Stand-in for Minecraft 1.7.10 (not the game): the running server, which is also the console. */
public class MinecraftServer implements ICommandSender {

    private static MinecraftServer server;

    private final ServerConfigurationManager configurationManager = new ServerConfigurationManager();
    /** The server's commands by name (the game's command manager). */
    public final Map<String, ICommand> commands = new HashMap<String, ICommand>();

    /** The server created last is the running one. */
    public MinecraftServer() {
        server = this;
    }

    public static MinecraftServer func_71276_C() {
        return server;
    }

    public ServerConfigurationManager func_71203_ab() {
        return configurationManager;
    }

    @Override
    public String func_70005_c_() {
        return "Server";
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        System.out.println("[console] " + message.func_150260_c().replaceAll("\u00a7.", ""));
    }

    @Override
    public boolean func_70003_b(int permissionLevel, String command) {
        return true;
    }
}
