package net.minecraftforge.event;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;

/** Stand-in for Forge 1.7.10 (not Forge's code): posted before a command runs; canceled, it does not run. */
public class CommandEvent extends Event {

    public final ICommand command;
    public final ICommandSender sender;
    public String[] parameters;

    public CommandEvent(ICommand command, ICommandSender sender, String[] parameters) {
        this.command = command;
        this.sender = sender;
        this.parameters = parameters;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
