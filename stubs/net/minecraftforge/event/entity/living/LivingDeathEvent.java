package net.minecraftforge.event.entity.living;

import net.minecraft.entity.Entity;

/** Stand-in for Forge 1.7.10 (not Forge's code): posted when a living thing dies. */
public class LivingDeathEvent extends LivingEvent {

    public LivingDeathEvent(Entity entity) {
        super(entity);
    }
}
