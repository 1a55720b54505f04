package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for a source of damage: what struck directly, who caused it, and where it came from.
 * Any of the three may be null.
 */
public class DamageSource {
    private final Entity directEntity;
    private final Entity causingEntity;
    private final Vec3 sourcePosition;

    public DamageSource(Entity directEntity, Entity causingEntity, Vec3 sourcePosition) {
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.sourcePosition = sourcePosition;
    }

    public Entity getEntity() {
        return this.causingEntity;
    }

    public Entity getDirectEntity() {
        return this.directEntity;
    }

    public Vec3 getSourcePosition() {
        return this.sourcePosition;
    }
}
