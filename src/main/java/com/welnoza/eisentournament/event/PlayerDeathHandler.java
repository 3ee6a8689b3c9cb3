/*
 * Passes the name of each player who dies on the server side to the tournament manager, and does
 * nothing until a manager exists.
 */
package com.welnoza.eisentournament.event;

import com.welnoza.eisentournament.EisenTournamentMod;
import com.welnoza.eisentournament.tournament.TournamentManager;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** Reports server-side player deaths to the tournament manager. */
public class PlayerDeathHandler {

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (event.entity.field_70170_p.field_72995_K || !(event.entity instanceof EntityPlayer)) {
            return;
        }
        TournamentManager manager = EisenTournamentMod.instance.getTournamentManager();
        if (manager == null) {
            return;
        }
        EntityPlayer player = (EntityPlayer) event.entity;
        // Every player death that passes the checks is reported; whether it affects a match is
        // left to the manager.
        manager.onPlayerDied(player.func_70005_c_());
    }
}
