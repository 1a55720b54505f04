package net.minecraftforge.client.gui.overlay;

import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for Forge's HUD: named stacks of ordered layers. Only the pre-sleep stack, holding the
 * crosshair, is here.
 */
public class ForgeLayeredDraw {
    public static final Identifier PRE_SLEEP_STACK = Identifier.fromNamespaceAndPath("forge", "pre_sleep_stack");
    public static final Identifier CROSSHAIR = Identifier.fromNamespaceAndPath("minecraft", "crosshair");

    public final Map<Identifier, LayeredDraw> stacks = Map.of(PRE_SLEEP_STACK, new LayeredDraw(CROSSHAIR));

    public void addAbove(Identifier stack, Identifier name, Identifier other, LayeredDraw.Layer layer) {
        this.stacks.get(stack).addAfter(other, name, layer);
    }
}
