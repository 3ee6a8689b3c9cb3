/*
 * Two server event handlers that act only while the tournament manager reports a countdown. The
 * update handler puts a player who has a freeze point back on it and clears their motion each
 * tick, while the hurt handler cancels damage to active fighters. The two checks differ: freezing
 * depends on having a freeze point, immunity on being an active fighter.
 */
package com.welnoza.eisentournament.event;

import com.welnoza.eisentournament.EisenTournamentMod;
import com.welnoza.eisentournament.config.TournamentPoint;
import com.welnoza.eisentournament.tournament.TournamentManager;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * During the countdown, keeps players with a freeze point pinned in place
 * and makes active fighters immune to damage.
 */
public class MatchGuardHandler {

    @SubscribeEvent
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        // Continues only for server players, and only when that world flag is clear.
        if (event.entity.field_70170_p.field_72995_K || !(event.entity instanceof EntityPlayerMP)) {
            return;
        }
        TournamentManager manager = EisenTournamentMod.instance.getTournamentManager();
        if (manager == null || !manager.isCountingDown()) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) event.entity;
        TournamentPoint freezePoint = manager.getFreezePointFor(player.func_70005_c_());
        if (freezePoint == null) {
            return; // players without a freeze point are unaffected
        }

        double dx = player.field_70165_t - freezePoint.x;
        double dy = player.field_70163_u - freezePoint.y;
        double dz = player.field_70161_v - freezePoint.z;
        // Squared distance, so the threshold is 0.05 blocks: drifting 0.04 on one axis (0.0016) is
        // tolerated, while 0.06 (0.0036) sends a reset that keeps the player's current yaw and
        // pitch.
        if (dx * dx + dy * dy + dz * dz > 0.0025D) {
            player.field_71135_a.func_147364_a(
                    freezePoint.x, freezePoint.y, freezePoint.z, player.field_70177_z, player.field_70125_A);
        }
        // Cleared on every countdown tick, even when no reset was sent.
        player.field_70159_w = 0.0D;
        player.field_70181_x = 0.0D;
        player.field_70179_y = 0.0D;
        player.field_70143_R = 0.0F;
    }

    @SubscribeEvent
    public void onHurt(LivingHurtEvent event) {
        if (!(event.entity instanceof EntityPlayerMP)) {
            return;
        }
        TournamentManager manager = EisenTournamentMod.instance.getTournamentManager();
        if (manager == null) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.entity;

        if (manager.isCountingDown() && manager.isActiveFighter(player.func_70005_c_())) {
            event.setCanceled(true); // frozen fighters cannot be hurt during countdown
        }
    }
}
