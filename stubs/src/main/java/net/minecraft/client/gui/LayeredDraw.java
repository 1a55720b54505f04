package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for the game's HUD layer stack: named layers drawn in order, later ones on top. The
 * vanilla layers named at construction draw nothing here.
 */
public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
    }

    private final List<Identifier> names = new ArrayList<>();
    private final List<Layer> layers = new ArrayList<>();

    public LayeredDraw(Identifier... vanillaLayers) {
        for (Identifier name : vanillaLayers) {
            this.names.add(name);
            this.layers.add((graphics, deltaTracker) -> {
            });
        }
    }

    /**
     * Puts the layer right after the named one, so it draws on top of it.
     */
    public void addAfter(Identifier other, Identifier name, Layer layer) {
        int index = this.names.indexOf(other) + 1;
        this.names.add(index, name);
        this.layers.add(index, layer);
    }

    public List<Identifier> names() {
        return this.names;
    }

    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        this.layers.forEach(layer -> layer.render(graphics, deltaTracker));
    }
}
