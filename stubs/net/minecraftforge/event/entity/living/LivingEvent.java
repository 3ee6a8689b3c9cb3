package net.minecraftforge.event.entity.living;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.Entity;

/** Stand-in for Forge 1.7.10 (not Forge's code): events of living things. */
public class LivingEvent extends Event {

    public final Entity entity;

    public LivingEvent(Entity entity) {
        this.entity = entity;
    }

    /** Posted every tick for every living thing. */
    public static class LivingUpdateEvent extends LivingEvent {

        public LivingUpdateEvent(Entity entity) {
            super(entity);
        }
    }
}
