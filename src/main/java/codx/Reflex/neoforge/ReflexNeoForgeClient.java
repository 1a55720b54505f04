/*
 * Connects NeoForge client events to the shared ReflexClientController singleton. Once init
 * registers three listeners, each client tick drives the controller's tick logic, a HUD layer
 * drives its drawing, and a client command opens its config screen. Each handler fetches the
 * current Minecraft instance and forwards it to the controller.
 */
package codx.Reflex.neoforge;

import codx.Reflex.client.ReflexClientController;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.commands.Commands;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public final class ReflexNeoForgeClient {

    /**
     * The ID the indicator HUD layer is registered under.
     */
    private static final Identifier INDICATOR_LAYER = Identifier.fromNamespaceAndPath("reflex", "directional_indicators");

    private ReflexNeoForgeClient() {
    }

    /**
     * Layer registration is a mod-bus event, and the layer alone draws the indicators; ticks and
     * client commands fire on the game bus.
     */
    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(ReflexNeoForgeClient::onRegisterLayers);
        NeoForge.EVENT_BUS.addListener(ReflexNeoForgeClient::onClientTick);
        NeoForge.EVENT_BUS.addListener(ReflexNeoForgeClient::onRegisterClientCommands);
    }

    private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        // Registers a client-side /reflex literal that takes no arguments. Running it opens the
        // config screen and returns 1 to report a single success.
        event.getDispatcher().register(Commands.literal("reflex").executes(context -> {
            ReflexClientController.INSTANCE.openConfigScreen(Minecraft.getInstance());
            return 1;
        }));
    }

    private static void onRegisterLayers(RegisterGuiLayersEvent event) {
        // Placing the layer above CROSSHAIR draws the indicators over the crosshair. partialTick
        // is dropped and never reaches the controller.
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, INDICATOR_LAYER, (graphics, partialTick) -> onHudRender(graphics));
    }

    /**
     * Runs in the Post phase at the end of each client tick; nothing from the event is used.
     */
    private static void onClientTick(ClientTickEvent.Post ignored) {
        Minecraft minecraft = Minecraft.getInstance();
        ReflexClientController.INSTANCE.tick(minecraft);
    }

    private static void onHudRender(GuiGraphicsExtractor graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        ReflexClientController.INSTANCE.renderHud(graphics, minecraft);
    }
}
