/*
 * Shared base for the game tests. Its static block starts the Fabric client entry point once and
 * registers the commands into COMMANDS, so every subclass drives the one controller singleton.
 * joinWorld resets the world, the screen, HUD visibility and the config before each test. tick
 * moves the level on and fires the Fabric end-of-tick listeners, and hud renders the registered
 * HUD; the helpers after it reduce the fill calls to counts and bearings.
 */
package codx.Reflex;

import java.util.List;

import codx.Reflex.client.ReflexClientController;
import codx.Reflex.client.ReflexIndicatorConfig;
import codx.Reflex.fabric.ReflexFabricClient;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeEach;

/**
 * Plays the stand-in game with the mod loaded as Fabric loads it: each test starts in a new world
 * with the player at the origin facing +Z (so +X is on the left) and the default config.
 */
abstract class GameTest {
    static final Minecraft GAME = Minecraft.getInstance();
    static final ReflexClientController CONTROLLER = ReflexClientController.INSTANCE;
    static final CommandDispatcher<FabricClientCommandSource> COMMANDS = new CommandDispatcher<>();

    static {
        // Runs when the class is loaded, so the listeners and the command are registered a single
        // time however many tests run.
        new ReflexFabricClient().onInitializeClient();
        ClientCommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(COMMANDS, null));
    }

    LocalPlayer player;

    @BeforeEach
    void joinWorld() {
        // Ticking with no player and a fresh level first lets the controller drop the previous
        // test's cues, as it does on leaving a world.
        GAME.player = null;
        GAME.level = new ClientLevel();
        tick();
        GAME.screen = null;
        GAME.options.hideGui = false;
        // Each test starts from a new default config, so edits made through config() do not carry
        // into the next test.
        CONTROLLER.updateConfig(new ReflexIndicatorConfig());
        this.player = spawn(new LocalPlayer(), 0, 0, 0);
        GAME.player = this.player;
        // The second tick, with the player set, lets the controller take up the new world before
        // the test acts.
        tick();
    }

    static ReflexIndicatorConfig config() {
        return CONTROLLER.config();
    }

    static void tick() {
        GAME.level.tickTime();
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(GAME));
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    static <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        GAME.level.addEntity(entity);
        return entity;
    }

    static GuiGraphicsExtractor graphics() {
        return new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
    }

    static List<Drawn> hud() {
        GuiGraphicsExtractor graphics = graphics();
        HudElementRegistry.HUD.render(graphics, DeltaTracker.ZERO);
        return graphics.drawn;
    }

    static List<Drawn> fills(List<Drawn> drawn, int rgb) {
        // Only the low 24 bits are compared, so a cue still matches its rule colour while its
        // alpha fades.
        return drawn.stream().filter(call -> call.op().equals("fill") && (call.color() & 0xFFFFFF) == rgb).toList();
    }

    static int boxes(int rgb) {
        return fills(hud(), rgb).size();
    }

    /**
     * Where on screen the arc in that colour stands, in degrees: 0 ahead, 90 right, -90 left, 180
     * behind; NaN when there is none.
     */
    static double bearing(int rgb) {
        List<Drawn> boxes = fills(hud(), rgb);
        // The centres of all matching boxes are averaged relative to the screen centre, so one arc
        // reduces to a single point.
        double x = boxes.stream().mapToDouble(box -> (box.x1() + box.x2()) / 2.0D - Minecraft.GUI_WIDTH / 2.0D).average().orElse(Double.NaN);
        double y = boxes.stream().mapToDouble(box -> (box.y1() + box.y2()) / 2.0D - Minecraft.GUI_HEIGHT / 2.0D).average().orElse(Double.NaN);
        // Screen y grows downward, hence -y: a point above centre at (0, -20) gives atan2(0, 20) =
        // 0, and one right of centre at (20, 0) gives 90.
        return Math.toDegrees(Math.atan2(x, -y));
    }
}
