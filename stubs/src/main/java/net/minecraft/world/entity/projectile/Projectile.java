package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

/**
 * Stand-in for a projectile such as an arrow: a small entity with the one who shot it.
 */
public class Projectile extends Entity {
    private Entity owner;

    public Projectile() {
        super(0.5D, 0.5D);
    }

    public Entity getOwner() {
        return this.owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }
}
