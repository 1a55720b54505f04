package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for the names of the game's own HUD layers.
 */
public final class VanillaGuiLayers {
    public static final Identifier CROSSHAIR = Identifier.fromNamespaceAndPath("minecraft", "crosshair");

    private VanillaGuiLayers() {
    }
}
