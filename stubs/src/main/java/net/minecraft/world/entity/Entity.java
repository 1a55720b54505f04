package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for a game entity: id, position, velocity, yaw, and a bounding box from its position
 * and size. The host moves it; nothing here moves by itself.
 */
public class Entity {
    private static int nextId;

    private final int id = ++nextId;
    private final double width;
    private final double height;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private Vec3 deltaMovement = new Vec3(0.0D, 0.0D, 0.0D);
    private float yRot;
    private boolean removed;

    public Entity() {
        // Fixed 0.6 by 1.8 size; the game's Entity takes its size from its entity type.
        this(0.6D, 1.8D);
    }

    protected Entity(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return this.id;
    }

    public double getX() {
        return this.position.x;
    }

    public double getY() {
        return this.position.y;
    }

    public double getZ() {
        return this.position.z;
    }

    public Vec3 position() {
        return this.position;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /**
     * Rebuilt on each call here; the game's Entity stores its box and setPos updates it.
     */
    public AABB getBoundingBox() {
        double half = this.width / 2.0D;
        return new AABB(this.getX() - half, this.getY(), this.getZ() - half, this.getX() + half, this.getY() + this.height, this.getZ() + half);
    }

    public boolean isAlive() {
        return !this.removed;
    }

    public void discard() {
        this.removed = true;
    }

    public double distanceToSqr(Entity other) {
        return this.position.distanceToSqr(other.position);
    }
}
