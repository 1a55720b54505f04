package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.gui.LayeredDraw;

/**
 * Stand-in for a Fabric HUD element: one layer of the HUD.
 */
@FunctionalInterface
public interface HudElement extends LayeredDraw.Layer {
}
