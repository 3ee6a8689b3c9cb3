package net.minecraft.nbt;

/** Stand-in for Minecraft 1.7.10 (not the game): one tag of saved data. */
public abstract class NBTBase {

    /** 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 10 compound. */
    public abstract byte func_74732_a();

    /** A number tag (the game's NBTTagByte ... NBTTagDouble), typed by its id. */
    public static class NBTPrimitive extends NBTBase {

        private static final String SUFFIXES = " bsiLfd";

        private final byte id;
        final Number value;

        public NBTPrimitive(int id, Number value) {
            this.id = (byte) id;
            this.value = value;
        }

        @Override
        public byte func_74732_a() {
            return id;
        }

        @Override
        public String toString() {
            return value + (id == 3 ? "" : String.valueOf(SUFFIXES.charAt(id)));
        }
    }
}
