/*
 * Tests how sounds played through the game's sound manager become noise cues. What stands near a
 * sound picks the world, entity or player colour. Relative sounds, distant sounds, the player's
 * own sounds and sounds for a disabled rule add nothing.
 */
package codx.Reflex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;

class NoiseTest extends GameTest {
    private static final int WORLD_NOISE = 0x55CCFF;
    private static final int ENTITY_NOISE = 0xFFD35A;
    private static final int PLAYER_NOISE = 0xFFFFFF;

    @Test
    void soundBesideAnotherPlayerAddsPlayerNoiseCue() {
        spawn(new Player(), -8, 0, 8);
        play(-8, 1, 8, false);
        // A player at (-8, 8) stands to the right and ahead, so the player-noise arc sits at 45
        // degrees.
        assertEquals(45.0D, bearing(PLAYER_NOISE), 5.0D);
        joinWorld();
        // Rejoining the world keeps a single listener on the sound manager.
        assertEquals(1, GAME.getSoundManager().listeners.size());
    }

    @Test
    void soundIsSortedByWhatStandsWithinReachOfIt() {
        // A spectator is not counted, so the later sound beside it at x 10 ends up as world noise
        // on the left.
        spawn(new Player(), 10, 0, 0).setSpectator(true);
        spawn(new LivingEntity(), 0, 0, 12);
        play(0, 1, 10, false);
        assertEquals(0.0D, bearing(ENTITY_NOISE), 5.0D);
        play(10, 1, 0, false);
        assertEquals(-90.0D, bearing(WORLD_NOISE), 5.0D);
        assertEquals(0, boxes(PLAYER_NOISE));
    }

    @Test
    void relativeFarOwnAndDisabledSoundsAddNothing() {
        spawn(new LivingEntity(), 0, 0, 12);
        play(0, 1, 12, true);
        play(49, 0, 0, false);
        // At 0.9 blocks the sound counts as the player's own and is dropped while ignoreOwnSounds
        // is on; the one 49 blocks away is too far.
        play(0.9D, 0, 0, false);
        assertEquals(0, hud().size());
        config().ignoreOwnSounds = false;
        play(0.9D, 0, 0, false);
        assertEquals(-90.0D, bearing(WORLD_NOISE), 5.0D);

        config().entityNoise.enabled = false;
        play(0, 1, 12, false);
        assertEquals(0, boxes(ENTITY_NOISE));
    }

    private static void play(double x, double y, double z, boolean relative) {
        GAME.getSoundManager().play(new SoundInstance(x, y, z, relative));
    }
}
