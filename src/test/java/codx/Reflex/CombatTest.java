/*
 * Checks the hit cues and the near-miss cues end to end. Each test hurts the player or spawns
 * arrows in the world that GameTest sets up, then ticks so the controller reacts. It reads back
 * through bearing and boxes where, and how many, boxes of one rule's colour the HUD draws. The
 * constants are the default colours of the combat rules; NEAR_MISS is set on the near-miss rule by
 * the tests themselves, so that its arc can be told apart.
 */
package codx.Reflex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import codx.Reflex.client.CombatIndicatorLocationMode;
import codx.Reflex.client.NearMissIndicatorSourceMode;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CombatTest extends GameTest {
    private static final int WORLD_COMBAT = 0xFF8844;
    private static final int ENTITY_COMBAT = 0xFF3A3A;
    private static final int PLAYER_COMBAT = 0xFF4DF0;
    private static final int NEAR_MISS = 0x00FF00;

    @Test
    void hitAddsCueTowardTheCausingEntity() {
        LivingEntity skeleton = spawn(new LivingEntity(), 5, 0, 0);
        Projectile arrow = spawn(new Projectile(), 0, 1, -6);
        this.player.hurt(new DamageSource(arrow, skeleton, null), 4.0F);
        tick();
        // The source names the arrow behind as the direct entity and the skeleton on the left as
        // the causer; a cue at about -90 shows the causing entity wins.
        assertEquals(-90.0D, bearing(ENTITY_COMBAT), 5.0D);
    }

    @Test
    void hitFallsBackToDirectEntityThenPositionThenNearestProjectile() {
        Player other = spawn(new Player(), -5, 0, 0);
        this.player.hurt(new DamageSource(other, null, null), 2.0F);
        tick();
        assertEquals(90.0D, bearing(PLAYER_COMBAT), 5.0D);

        this.player.hurt(new DamageSource(null, null, new Vec3(0, 0, 5)), 2.0F);
        tick();
        // With no entity the damage position decides: (0, 0, 5) is straight ahead, and the cue
        // takes the world colour.
        assertEquals(0.0D, bearing(WORLD_COMBAT), 5.0D);

        spawn(new Projectile(), 0, 0, -17);
        spawn(new Projectile(), 0, 0, -10);
        this.player.hurt(null, 2.0F);
        tick();
        // With no source at all the nearer projectile, at z -10, is used; it lies behind, and
        // behind can come out as +180 or -180, hence the absolute value.
        assertEquals(180.0D, Math.abs(bearing(ENTITY_COMBAT)), 5.0D);
    }

    @Test
    void noCueForHealingForHealthLostWithoutHurtOrForADisabledRule() {
        LivingEntity zombie = spawn(new LivingEntity(), 5, 0, 0);
        this.player.setHealth(10.0F);
        tick();
        this.player.hurt(new DamageSource(zombie, zombie, null), 2.0F);
        // A hurt followed in the same tick by a heal above the old health leaves no cue.
        this.player.setHealth(25.0F);
        tick();
        this.player.hurtTime = 0;
        // A health drop with hurtTime cleared is not taken as a hit.
        this.player.setHealth(20.0F);
        tick();
        assertEquals(0, boxes(ENTITY_COMBAT));

        config().entityCombat.enabled = false;
        this.player.hurt(new DamageSource(zombie, zombie, null), 2.0F);
        tick();
        assertEquals(0, boxes(ENTITY_COMBAT));
    }

    @Test
    void nearMissPointsAtTheProjectileOrItsShooterAsTheSourceModeSays() {
        config().nearMiss.color = NEAR_MISS;
        Projectile arrow = arrow(spawn(new LivingEntity(), 0, 0, -20), -1.5D);
        tick();
        // Past mode keeps where the arrow was seen: 1.5 right and 1 ahead gives atan2(1.5, 1),
        // about 56 degrees.
        assertEquals(56.0D, bearing(NEAR_MISS), 5.0D);
        config().combatLocationMode = CombatIndicatorLocationMode.CURRENT;
        arrow.setPos(-5, 1, 0);
        // Current mode follows the arrow, now at x -5 beside the player, without any further tick.
        assertEquals(90.0D, bearing(NEAR_MISS), 5.0D);

        joinWorld();
        config().nearMiss.color = NEAR_MISS;
        config().nearMissSourceMode = NearMissIndicatorSourceMode.SHOOTER;
        arrow(spawn(new LivingEntity(), 0, 0, -20), -1.5D);
        tick();
        // In shooter mode the cue points at the owner 20 blocks behind instead of at the arrow
        // beside the player.
        assertEquals(180.0D, Math.abs(bearing(NEAR_MISS)), 5.0D);
    }

    @Test
    void nearMissNeedsSpeedAPathWithinThreeBlocksAnotherShooterAndTheRuleAndCoolsDownPerProjectile() {
        config().nearMiss.color = NEAR_MISS;
        // Three arrows that must not count: one too slow at 0.19, one whose path stays 3.5 blocks
        // off, and one shot by the player.
        arrow(null, -1.5D).setDeltaMovement(new Vec3(0, 0, 0.19D));
        arrow(null, 3.5D);
        arrow(this.player, -1.5D);
        tick();
        assertEquals(0, boxes(NEAR_MISS));

        config().nearMiss.enabled = false;
        Projectile arrow = arrow(null, -1.5D);
        tick();
        config().nearMiss.enabled = true;
        arrow.setPos(2.5, 1, 1);
        tick();
        assertEquals(0, boxes(NEAR_MISS));
        ticks(9);
        // Thirteen boxes is one arc at the default width, so the arrow first seen while the rule
        // was off is drawn only after its cooldown has run out.
        assertEquals(13, boxes(NEAR_MISS));
    }

    /**
     * An arrow beside the player at that x, flying toward +Z.
     */
    private static Projectile arrow(LivingEntity shooter, double x) {
        Projectile arrow = spawn(new Projectile(), x, 1, 1);
        arrow.setOwner(shooter);
        arrow.setDeltaMovement(new Vec3(0, 0, 1.5D));
        return arrow;
    }
}
