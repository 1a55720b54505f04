package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Stand-in for NeoForge's mod-bus event that lets mods add HUD layers; the host draws the layers
 * it collected.
 */
public class RegisterGuiLayersEvent extends Event {
    public final LayeredDraw layers = new LayeredDraw(VanillaGuiLayers.CROSSHAIR);

    public void registerAbove(Identifier other, Identifier id, LayeredDraw.Layer layer) {
        this.layers.addAfter(other, id, layer);
    }
}
