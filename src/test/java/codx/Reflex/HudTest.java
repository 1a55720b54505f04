/*
 * Tests how cues are drawn and kept: where the arc sits for a given yaw and location mode, how it
 * fades, and how width and length scale it. It also covers the draw order of layers and when cues
 * are pruned. The last test drives a DirectionalIndicatorManager directly, adding cues at fixed
 * points with add and reading them back with render, without the game loop.
 */
package codx.Reflex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import codx.Reflex.client.CombatIndicatorLocationMode;
import codx.Reflex.client.DirectionalIndicatorManager;
import codx.Reflex.client.IndicatorSourceCategory;
import codx.Reflex.client.IndicatorTrigger;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

class HudTest extends GameTest {
    private static final int ENTITY_COMBAT = 0xFF3A3A;
    private static final int WORLD_NOISE = 0x55CCFF;
    private static final int ENTITY_NOISE = 0xFFD35A;

    @Test
    void cueIsDrawnAroundTheCrosshairRelativeToYawAndFades() {
        this.player.setYRot(90.0F);
        LivingEntity zombie = hitBy(-5, 0);
        // At yaw 90 the player faces -X, so the zombie at x -5 is straight ahead.
        assertEquals(0.0D, bearing(ENTITY_COMBAT), 5.0D);
        assertEquals(13, boxes(ENTITY_COMBAT));
        assertTrue(hud().stream().allMatch(box -> box.color() >>> 24 == 0xFF));
        ticks(14);
        // After 14 more ticks the alpha of every box is down from 0xFF to 0x80.
        assertTrue(hud().stream().allMatch(box -> box.color() >>> 24 == 0x80));

        zombie.setPos(0, 0, -5);
        config().combatLocationMode = CombatIndicatorLocationMode.CURRENT;
        // Facing -X, the -Z side is on the right, so once the current position is used the moved
        // zombie puts the arc at 90.
        assertEquals(90.0D, bearing(ENTITY_COMBAT), 5.0D);
        zombie.discard();
        // Once the entity is discarded the cue falls back to where the hit came from.
        assertEquals(0.0D, bearing(ENTITY_COMBAT), 5.0D);
        GAME.options.hideGui = true;
        assertEquals(0, hud().size());
    }

    @Test
    void widthScalesTheSpanAndLengthTheThickness() {
        config().indicatorWidth = 200;
        config().indicatorLength = 200;
        hitBy(0, 5);
        List<Drawn> boxes = hud();
        assertEquals(25, boxes.size());
        // Doubled width gives 25 boxes instead of 13, and doubled length pushes the top edge of
        // the arc ahead up to y 95.
        assertEquals(120 - 18 - 6 - 1, boxes.stream().mapToInt(Drawn::y1).min().getAsInt());
    }

    @Test
    void lowerLayersAreDrawnOnTop() {
        config().worldNoiseLayer = 1;
        GAME.getSoundManager().play(new SoundInstance(5, 1, 0, false));
        spawn(new LivingEntity(), -5, 0, 0);
        GAME.getSoundManager().play(new SoundInstance(-5, 1, 0, false));
        List<Drawn> drawn = hud();
        assertEquals(ENTITY_NOISE, drawn.get(0).color() & 0xFFFFFF);
        // World noise was lowered to layer 1 while entity noise stays at 7, and the world arc is
        // drawn last, on top.
        assertEquals(WORLD_NOISE, drawn.get(drawn.size() - 1).color() & 0xFFFFFF);
    }

    @Test
    void cuesArePrunedByAgeAndDistanceAndClearedOnLeavingTheWorld() {
        hitBy(5, 0);
        // After 29 more ticks the cue is old enough to be gone.
        ticks(29);
        assertEquals(0, hud().size());

        hitBy(5, 0);
        // Moving the player 130 blocks away prunes the cue by distance.
        this.player.setPos(0, 0, 130);
        tick();
        assertEquals(0, hud().size());

        hitBy(5, 130);
        // A tick with no player counts as leaving the world and clears every cue; none come back
        // when the player returns.
        GAME.player = null;
        tick();
        GAME.player = this.player;
        tick();
        assertEquals(0, hud().size());
    }

    @Test
    void nearbyCueOfTheSameKindReplacesTheOldAndTheOldestPastTwentyIsEvicted() {
        DirectionalIndicatorManager manager = new DirectionalIndicatorManager();
        add(manager, 5, 0);
        // A same-kind cue 1.5 blocks from the first replaces it, and a forward value above 0.2
        // shows the newer point is kept; one 4 blocks away is added next to it.
        add(manager, 5, 1.5D);
        assertEquals(1, render(manager).size());
        assertTrue(render(manager).get(0).forward() > 0.2D);
        add(manager, 5, 4);
        assertEquals(2, render(manager).size());

        manager.clear();
        add(manager, 0, 5);
        for (int i = 1; i <= 20; i++) {
            // Twenty more cues to the right, 3 blocks apart, make 21; the oldest, which is
            // straight ahead with forward 1, is evicted, so each one left has forward under 0.5.
            add(manager, -3.0D * i, 0);
        }
        assertEquals(20, render(manager).size());
        assertTrue(render(manager).stream().allMatch(indicator -> indicator.forward() < 0.5D));
    }

    private LivingEntity hitBy(double x, double z) {
        LivingEntity zombie = spawn(new LivingEntity(), x, 0, z);
        this.player.hurt(new DamageSource(zombie, zombie, null), 1.0F);
        tick();
        return zombie;
    }

    private static void add(DirectionalIndicatorManager manager, double x, double z) {
        manager.addIndicator(0, 0, 0, x, 0, z, IndicatorSourceCategory.WORLD, IndicatorTrigger.NOISE, 0L, null, null);
    }

    private static List<DirectionalIndicatorManager.RenderIndicator> render(DirectionalIndicatorManager manager) {
        return manager.snapshotForRender(0L, 0, 0, 0, 0.0F, null, CombatIndicatorLocationMode.PAST);
    }
}
