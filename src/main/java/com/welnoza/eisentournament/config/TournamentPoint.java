/*
 * Snapshot of a player's dimension, position and facing, taken by of from the player's current
 * fields so it can be stored in TournamentConfig and compared against later.
 */
package com.welnoza.eisentournament.config;

import net.minecraft.entity.player.EntityPlayer;

/** A position: dimension + coordinates + facing. */
public class TournamentPoint {

    public int dimension;
    public double x;
    public double y;
    public double z;
    public float yaw;
    public float pitch;

    public static TournamentPoint of(EntityPlayer player) {
        TournamentPoint point = new TournamentPoint();
        point.dimension = player.field_71093_bK;
        point.x = player.field_70165_t;
        point.y = player.field_70163_u;
        point.z = player.field_70161_v;
        point.yaw = player.field_70177_z;
        point.pitch = player.field_70125_A;
        return point;
    }
}
