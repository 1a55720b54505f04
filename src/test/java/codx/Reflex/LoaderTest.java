/*
 * Checks that each loader's entry class hooks the one controller into that loader's own command,
 * end-of-tick and HUD-layer events. The Forge and NeoForge tests first build the entry class with
 * the dist set to dedicated server, to show no client hook is added. They then set the dist back
 * to client and build it again. The command, tick and render calls that follow go through that
 * loader's buses, not through the Fabric listeners GameTest uses.
 */
package codx.Reflex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import codx.Reflex.client.ReflexConfigScreen;
import codx.Reflex.fabric.ReflexFabric;
import codx.Reflex.forge.ReflexForge;
import codx.Reflex.neoforge.ReflexNeoForge;
import codx.codxlib.api.ModInfo;
import codx.codxlib.api.UpdateChecker;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

class LoaderTest extends GameTest {
    private static final Identifier CROSSHAIR = Identifier.fromNamespaceAndPath("minecraft", "crosshair");
    private static final Identifier INDICATORS = Identifier.fromNamespaceAndPath("reflex", "directional_indicators");
    private static final int ENTITY_COMBAT = 0xFF3A3A;

    @Test
    void fabricRunsCommonInitAndRegistersCommandTickAndHud() throws CommandSyntaxException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Standard output is captured only around the common init and restored in finally, so a
        // failure there still leaves the console in place.
        System.setOut(new PrintStream(out, true));
        try {
            new ReflexFabric().onInitialize();
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString().contains("[Reflex] Common init complete."));
        // The mod is the last entry registered with the update checker, carrying its id, name,
        // version and log prefix.
        assertEquals(new ModInfo("reflex", "reflex_combat", "1.0.0", "[Reflex]"), UpdateChecker.registered().get(UpdateChecker.registered().size() - 1));

        // Execute returns 1 for /reflex, and there is exactly one tick listener, from the client
        // init that GameTest ran once.
        assertEquals(1, COMMANDS.execute("reflex", null));
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        // The indicators element is registered right after the crosshair, in that order.
        assertEquals(List.of(CROSSHAIR, INDICATORS), HudElementRegistry.HUD.names());
    }

    @Test
    void forgeAddsClientHooksOnTheClientAlone() throws CommandSyntaxException {
        FMLLoader.dist = Dist.DEDICATED_SERVER;
        // Built for a dedicated server, the entry class adds no client command, so the dispatcher
        // knows no reflex literal and execute throws.
        new ReflexForge();
        FMLLoader.dist = Dist.CLIENT;
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        net.minecraftforge.client.event.RegisterClientCommandsEvent.BUS.post(new net.minecraftforge.client.event.RegisterClientCommandsEvent(dispatcher));
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("reflex", null));

        // A second construction on the client registers the command into the same dispatcher and
        // the overlay into the pre-sleep stack.
        new ReflexForge();
        net.minecraftforge.client.event.RegisterClientCommandsEvent.BUS.post(new net.minecraftforge.client.event.RegisterClientCommandsEvent(dispatcher));
        ForgeLayeredDraw layeredDraw = new ForgeLayeredDraw();
        AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(layeredDraw));
        assertEquals(List.of(CROSSHAIR, INDICATORS), layeredDraw.stacks.get(ForgeLayeredDraw.PRE_SLEEP_STACK).names());

        assertEquals(1, dispatcher.execute("reflex", null));
        hitFromTheLeft();
        // The Forge end-of-tick event, not the Fabric hook, is what opens the screen and turns the
        // hit into a cue here.
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        assertInstanceOf(ReflexConfigScreen.class, GAME.screen);
        GuiGraphicsExtractor graphics = graphics();
        layeredDraw.stacks.get(ForgeLayeredDraw.PRE_SLEEP_STACK).render(graphics, DeltaTracker.ZERO);
        assertFalse(fills(graphics.drawn, ENTITY_COMBAT).isEmpty());
    }

    @Test
    void neoForgeAddsClientHooksOnTheClientAlone() throws CommandSyntaxException {
        FMLEnvironment.dist = net.neoforged.api.distmarker.Dist.DEDICATED_SERVER;
        IEventBus serverModBus = BusBuilder.builder().build();
        new ReflexNeoForge(serverModBus);
        FMLEnvironment.dist = net.neoforged.api.distmarker.Dist.CLIENT;
        // On the server dist the mod bus gets no indicators layer, so the list holds the crosshair
        // alone.
        assertEquals(List.of(CROSSHAIR), serverModBus.post(new RegisterGuiLayersEvent()).layers.names());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("reflex", null));

        IEventBus modBus = BusBuilder.builder().build();
        new ReflexNeoForge(modBus);
        RegisterGuiLayersEvent layers = modBus.post(new RegisterGuiLayersEvent());
        assertEquals(List.of(CROSSHAIR, INDICATORS), layers.layers.names());
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));

        assertEquals(1, dispatcher.execute("reflex", null));
        hitFromTheLeft();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertInstanceOf(ReflexConfigScreen.class, GAME.screen);
        GuiGraphicsExtractor layerGraphics = graphics();
        layers.layers.render(layerGraphics, DeltaTracker.ZERO);
        assertFalse(fills(layerGraphics.drawn, ENTITY_COMBAT).isEmpty());
        // The post-render event draws nothing for the mod, so cues are not painted a second time
        // over the layer.
        GuiGraphicsExtractor eventGraphics = NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics())).getGuiGraphics();
        assertTrue(eventGraphics.drawn.isEmpty());
    }

    private void hitFromTheLeft() {
        LivingEntity zombie = spawn(new LivingEntity(), 5, 0, 0);
        this.player.hurt(new DamageSource(zombie, zombie, null), 4.0F);
        // Only the level time moves on; each caller posts its loader's own tick event to turn the
        // hit into a cue.
        GAME.level.tickTime();
    }
}
