/*
 * Runs one client session under the loader named by the first argument, with Fabric as the
 * default. It builds a level that holds the local player and starts the mod through that loader's
 * entry classes. Each loader branch yields the same three pieces: a shared command dispatcher, a
 * tick hook and a HUD renderer, so the rest of main drives every loader alike. A short scene (a
 * hit, a passing arrow and a distant sound) plays over two ticks, and the HUD frame is printed
 * call by call. Then /reflex runs, a tick lets the config screen open, and its Done button is
 * pressed.
 */
package example;

import java.util.function.Consumer;

import codx.Reflex.fabric.ReflexFabric;
import codx.Reflex.fabric.ReflexFabricClient;
import codx.Reflex.forge.ReflexForge;
import codx.Reflex.neoforge.ReflexNeoForge;
import codx.codxlib.api.CodxLib;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.event.TickEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Plays the game and the loader named on the command line (fabric, forge or neoforge) on the
 * stand-ins: loads the mod through its entry classes, plays a short scene through that loader's
 * hooks, then types /reflex and presses Done on the config screen.
 */
public final class ReflexExample {
    private ReflexExample() {
    }

    public static void main(String[] args) throws Exception {
        // With no argument the Fabric path is taken; any other name than the three listed ends in
        // the IllegalArgumentException of the default branch.
        String loader = args.length > 0 ? args[0] : "fabric";
        Minecraft game = Minecraft.getInstance();
        game.level = new ClientLevel();
        game.player = new LocalPlayer();
        // The player is added to the level as an entity as well as set on the game, so lookups
        // over the level's entities find it next to those spawned later.
        game.level.addEntity(game.player);

        // One dispatcher typed on Object serves all three loaders; cast hands it to each
        // registration call under the source type that loader expects.
        CommandDispatcher<Object> dispatcher = new CommandDispatcher<>();
        Runnable tickHook;
        Consumer<GuiGraphicsExtractor> hud;
        switch (loader) {
            case "fabric" -> {
                // Fabric needs both the common and the client entry point; the client one
                // registers the command, tick and HUD listeners that are read back just below.
                new ReflexFabric().onInitialize();
                new ReflexFabricClient().onInitializeClient();
                ClientCommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(cast(dispatcher), null));
                tickHook = () -> ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(game));
                hud = graphics -> HudElementRegistry.HUD.render(graphics, DeltaTracker.ZERO);
            }
            case "forge" -> {
                // Constructing the Forge entry class subscribes its handlers; the command and
                // overlay events are then posted so they register into this dispatcher and this
                // layered draw.
                new ReflexForge();
                net.minecraftforge.client.event.RegisterClientCommandsEvent.BUS.post(new net.minecraftforge.client.event.RegisterClientCommandsEvent(cast(dispatcher)));
                ForgeLayeredDraw layeredDraw = new ForgeLayeredDraw();
                AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(layeredDraw));
                tickHook = () -> TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
                // Only the pre-sleep stack is rendered, the stack the mod's indicator layer is
                // added to after the crosshair.
                hud = graphics -> layeredDraw.stacks.get(ForgeLayeredDraw.PRE_SLEEP_STACK).render(graphics, DeltaTracker.ZERO);
            }
            case "neoforge" -> {
                IEventBus modBus = BusBuilder.builder().build();
                new ReflexNeoForge(modBus);
                // The mod bus belongs to this run only; the GUI layers event is posted on it,
                // while commands and ticks go through the global NeoForge bus.
                RegisterGuiLayersEvent layers = modBus.post(new RegisterGuiLayersEvent());
                NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(cast(dispatcher)));
                tickHook = () -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                hud = graphics -> {
                    layers.layers.render(graphics, DeltaTracker.ZERO);
                    // The mod's arcs come from the layer rendered above; posting this event adds
                    // no draw calls of its own, as the NeoForge loader test checks.
                    NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
                };
            }
            default -> throw new IllegalArgumentException("Loader must be fabric, forge or neoforge: " + loader);
        }

        // The player stands at the origin facing +Z, so +X is on their left.
        tick(tickHook);
        // The zombie at x 6 is on the player's left, so its hit cue should be drawn at about -90
        // degrees.
        LivingEntity zombie = spawn(new LivingEntity(), 6, 0, 0);
        game.player.hurt(new DamageSource(zombie, zombie, null), 4.0F);
        // The arrow starts 1.5 blocks right and 1 ahead at head height and flies along +Z past the
        // player; its owner is an entity 20 blocks behind, not the player.
        Projectile arrow = spawn(new Projectile(), -1.5, 1, 1);
        arrow.setOwner(spawn(new LivingEntity(), -1.5, 0, -20));
        arrow.setDeltaMovement(new Vec3(0, 0, 1.5));
        // A player at (-8, -8) is behind and to the right; the sound played at that same spot
        // should become a player-noise cue there.
        spawn(new Player(), -8, 0, -8);
        game.getSoundManager().play(new SoundInstance(-8, 1, -8, false));
        // The second tick lets the controller take up the hit and the arrow before the frame is
        // drawn.
        tick(tickHook);

        System.out.println("HUD frame (zombie hit from the left, arrow past the front right, player noise behind right):");
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        hud.accept(graphics);
        // Each call prints its operation, its corners and its ARGB colour as eight hex digits, so
        // the alpha byte shows how far a cue has faded.
        graphics.drawn.forEach(call -> System.out.printf("  %s (%d,%d)-(%d,%d) #%08X%n", call.op(), call.x1(), call.y1(), call.x2(), call.y2(), call.color()));

        // The command only requests the screen; it opens on the next tick, which is why tick runs
        // before game.screen is read.
        dispatcher.execute("reflex", null);
        tick(tickHook);
        System.out.println("Screen: " + game.screen.getTitle().getString());
        for (AbstractWidget widget : game.screen.children()) {
            System.out.println("  [" + widget.getMessage().getString() + "]");
        }
        // Done is the button that writes the edited copy to the config file and applies it;
        // closing the screen any other way discards the edits.
        game.screen.children().stream().filter(widget -> widget.getMessage().getString().equals("Done"))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
        System.out.println("Done pressed; config saved to " + CodxLib.configDir().resolve("reflex-indicator-config.json").toAbsolutePath());
    }

    /**
     * One game tick: the level's time moves on, then the loader's end-of-tick hook runs.
     */
    private static void tick(Runnable loaderHook) {
        Minecraft.getInstance().level.tickTime();
        loaderHook.run();
    }

    /**
     * Sets the position before adding the entity to the level and returns it with the type passed
     * in, so a spawn can be nested inside another call, as the arrow's owner is.
     */
    private static <T extends net.minecraft.world.entity.Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        Minecraft.getInstance().level.addEntity(entity);
        return entity;
    }

    @SuppressWarnings("unchecked")
    private static <S> CommandDispatcher<S> cast(CommandDispatcher<Object> dispatcher) {
        // Going through the wildcard type lets the one instance be used under any source type;
        // generics are erased, so nothing is converted at run time.
        return (CommandDispatcher<S>) (CommandDispatcher<?>) dispatcher;
    }
}
