package net.minecraft.command;

/** Stand-in for Minecraft 1.7.10 (not the game): base of the commands, level 4 unless overridden. */
public abstract class CommandBase implements ICommand {

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(4, func_71517_b());
    }
}
