package com.welnoza.eisentournament.event;

import com.welnoza.eisentournament.EisenTournamentMod;
import com.welnoza.eisentournament.tournament.TournamentManager;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.event.CommandEvent;

/**
 * Blocks commands an active fighter tries to run, per the configured
 * whitelist/blacklist. Non-player senders are never affected.
 */
public class CommandFilterHandler {

    @SubscribeEvent
    public void onCommand(CommandEvent event) {
        TournamentManager manager = EisenTournamentMod.instance.getTournamentManager();
        // Before the tournament manager exists, no command is filtered.
        if (manager == null) {
            return;
        }
        ICommandSender sender = event.sender;
        if (!(sender instanceof EntityPlayer)) {
            return; // only gate players (console stays unrestricted)
        }
        if (!manager.isActiveFighter(sender.func_70005_c_())) {
            return; // only gate active fighters
        }

        // The check uses the name reported by the resolved command object, so commandList entries
        // must match that name.
        String command = event.command.func_71517_b();
        if (!EisenTournamentMod.instance.getConfig().isCommandAllowed(command)) {
            // Cancelling stops the command from running; the sender is told it is blocked.
            event.setCanceled(true);
            sender.func_145747_a(new ChatComponentText("\u00a7cEsse comando esta bloqueado durante a luta."));
        }
    }
}
