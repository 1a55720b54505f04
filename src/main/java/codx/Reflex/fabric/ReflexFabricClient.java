/*
 * Connects the Reflex client to Fabric's client events: a /reflex command that opens the config
 * screen, an end-of-tick hook, and a HUD layer drawn after the vanilla crosshair. Each hook
 * forwards to the shared ReflexClientController singleton, so all per-client state lives there and
 * this class holds none.
 */
package codx.Reflex.fabric;

import codx.Reflex.client.ReflexClientController;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/**
 * Fabric client entrypoint. Registers the {@code /reflex} command, the per-tick hook, and
 * the HUD renderer.
 */
public class ReflexFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The command takes no arguments and returns 1 to report success.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, ignoredBuildContext) ->
            dispatcher.register(ClientCommands.literal("reflex")
                .executes(ctx -> {
                    ReflexClientController.INSTANCE.openConfigScreen(Minecraft.getInstance());
                    return 1;
                })));

        // END_CLIENT_TICK fires after each client tick has finished.
        ClientTickEvents.END_CLIENT_TICK.register(ReflexFabricClient::onClientTick);

        // Attaching after the crosshair draws the indicators on top of it; the identifier names
        // this HUD element.
        HudElementRegistry.attachElementAfter(
            VanillaHudElements.CROSSHAIR,
            Identifier.fromNamespaceAndPath("reflex", "directional_indicators"),
            ReflexFabricClient::onHudRender);
    }

    private static void onClientTick(Minecraft client) {
        ReflexClientController.INSTANCE.tick(client);
    }

    private static void onHudRender(GuiGraphicsExtractor graphics, DeltaTracker ignoredTickCounter) {
        // The HUD callback does not supply the client, so it is looked up here; the frame delta is
        // not passed on.
        Minecraft client = Minecraft.getInstance();
        ReflexClientController.INSTANCE.renderHud(graphics, client);
    }
}
