package com.welnoza.eisentournament.tournament;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Reads a numeric value out of a player's NBT data using a dotted path such as
 * "EntityAttributes.EIMobAttribute:force.Base". The player-eligibility check
 * and the HP lookup rely on this reader.
 */
public final class NbtPathReader {

    private NbtPathReader() {}

    /**
     * Resolves a dotted path against the player's NBT (Forge's writeToNBT output)
     * and returns the numeric value it points to, or null if the path does not
     * resolve to a number (missing key, missing intermediate, or non-numeric tag).
     */
    public static Double readNumber(EntityPlayerMP player, String dottedPath) {
        // Every call writes a fresh full copy of the player's data, so each read reflects the
        // current state.
        NBTTagCompound root = new NBTTagCompound();
        player.func_70109_d(root);

        // split takes a regex, hence the escaped dot. Trailing empty segments are dropped, so
        // "a.b." reads like "a.b".
        String[] keys = dottedPath.split("\\.");
        NBTTagCompound parent = root;
        // Every key but the last must name a nested compound, or the whole read is null.
        for (int i = 0; i < keys.length - 1; i++) {
            String key = keys[i];
            if (!parent.func_74764_b(key)) return null;
            NBTBase tag = parent.func_74781_a(key);
            if (!(tag instanceof NBTTagCompound)) return null;
            parent = (NBTTagCompound) tag;
        }

        String lastKey = keys[keys.length - 1];
        if (!parent.func_74764_b(lastKey)) return null;
        NBTBase leaf = parent.func_74781_a(lastKey);

        // Only the numeric tag ids 1 to 6 yield a value; strings, lists and compounds give null.
        // Longs above 2^53 lose precision as double.
        switch (leaf.func_74732_a()) {
            case 1: return (double) parent.func_74771_c(lastKey); // Byte
            case 2: return (double) parent.func_74765_d(lastKey); // Short
            case 3: return (double) parent.func_74762_e(lastKey); // Int
            case 4: return (double) parent.func_74763_f(lastKey); // Long
            case 5: return (double) parent.func_74760_g(lastKey); // Float
            case 6: return parent.func_74769_h(lastKey);          // Double
            default: return null;
        }
    }
}
