package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.client.gui.ScaledResolution;

/** Stand-in for Forge 1.7.10 (not Forge's code): posted while the HUD is drawn over the game. */
public class RenderGameOverlayEvent extends Event {

    public enum ElementType { ALL }

    public final ElementType type;
    public final ScaledResolution resolution;

    public RenderGameOverlayEvent(ElementType type, ScaledResolution resolution) {
        this.type = type;
        this.resolution = resolution;
    }

    /** After an element of the HUD is drawn; ALL once a frame. */
    public static class Post extends RenderGameOverlayEvent {

        public Post(ElementType type, ScaledResolution resolution) {
            super(type, resolution);
        }
    }
}
