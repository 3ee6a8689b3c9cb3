package net.minecraftforge.event.entity.living;

import net.minecraft.entity.Entity;

/** Stand-in for Forge 1.7.10 (not Forge's code): posted before damage is taken; canceled, none is. */
public class LivingHurtEvent extends LivingEvent {

    public float ammount;

    public LivingHurtEvent(Entity entity, float ammount) {
        super(entity);
        this.ammount = ammount;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
