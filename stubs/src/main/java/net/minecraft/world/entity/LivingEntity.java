package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;

/**
 * Stand-in for a living entity: health, the hurt animation's ticks, and the last damage taken.
 */
public class LivingEntity extends Entity {
    public int hurtTime;
    private float health = 20.0F;
    private DamageSource lastDamageSource;

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public DamageSource getLastDamageSource() {
        return this.lastDamageSource;
    }

    /**
     * Takes the damage and starts the 10-tick hurt animation.
     */
    public void hurt(DamageSource source, float amount) {
        this.health -= amount;
        this.hurtTime = 10;
        this.lastDamageSource = source;
    }
}
