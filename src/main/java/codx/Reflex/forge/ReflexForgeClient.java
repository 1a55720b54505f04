/*
 * Connects the client controller to the Forge event buses. Three listeners are registered in
 * `init`: one for the post-tick client event, one that inserts a HUD layer for the indicators, and
 * one that adds a client-side `/reflex` command. Each listener takes the current `Minecraft`
 * instance and passes it to the shared `ReflexClientController.INSTANCE`, so game state and
 * drawing are handled there.
 */
package codx.Reflex.forge;

import codx.Reflex.client.ReflexClientController;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.commands.Commands;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.event.TickEvent;

public final class ReflexForgeClient {
    private static final Identifier INDICATOR_LAYER = Identifier.fromNamespaceAndPath("reflex", "directional_indicators");

    private ReflexForgeClient() {}

    /**
     * Nothing is hooked until this runs, and `ReflexForge` calls it only on the client
     * distribution.
     */
    public static void init() {
        TickEvent.ClientTickEvent.Post.BUS.addListener(ReflexForgeClient::onClientTick);
        AddGuiOverlayLayersEvent.BUS.addListener(ReflexForgeClient::onAddGuiLayers);
        RegisterClientCommandsEvent.BUS.addListener(ReflexForgeClient::onRegisterClientCommands);
    }

    private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("reflex").executes(context -> {
            ReflexClientController.INSTANCE.openConfigScreen(Minecraft.getInstance());
            // Returning 1 tells Brigadier the command succeeded.
            return 1;
        }));
    }

    private static void onAddGuiLayers(AddGuiOverlayLayersEvent event) {
        // Places the indicator layer in the pre-sleep stack, directly above the crosshair layer,
        // so indicators draw over it.
        event.getLayeredDraw().addAbove(ForgeLayeredDraw.PRE_SLEEP_STACK, INDICATOR_LAYER, ForgeLayeredDraw.CROSSHAIR, ReflexForgeClient::onHudRender);
    }

    /**
     * Runs once per client tick after the game's own tick work, and the event object itself is not
     * needed.
     */
    private static void onClientTick(TickEvent.ClientTickEvent.Post ignored) {
        Minecraft minecraft = Minecraft.getInstance();
        ReflexClientController.INSTANCE.tick(minecraft);
    }

    private static void onHudRender(GuiGraphicsExtractor graphics, DeltaTracker ignoredDelta) {
        Minecraft minecraft = Minecraft.getInstance();
        ReflexClientController.INSTANCE.renderHud(graphics, minecraft);
    }
}
