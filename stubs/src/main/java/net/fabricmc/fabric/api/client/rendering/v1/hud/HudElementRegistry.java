package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for Fabric's HUD registry: the HUD's layers in order, which the host draws each frame.
 */
public final class HudElementRegistry {
    public static final LayeredDraw HUD = new LayeredDraw(VanillaHudElements.CROSSHAIR);

    private HudElementRegistry() {
    }

    public static void attachElementAfter(Identifier beforeThis, Identifier id, HudElement element) {
        HUD.addAfter(beforeThis, id, element);
    }
}
