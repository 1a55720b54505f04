package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * Stand-in for the client's world: the entities the host added and a game time the host advances.
 */
public class ClientLevel {
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public void addEntity(Entity entity) {
        this.entities.add(entity);
    }

    public long getGameTime() {
        return this.gameTime;
    }

    public void tickTime() {
        this.gameTime++;
    }

    public Entity getEntity(int id) {
        return this.entities.stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
    }

    /**
     * The entities of that type whose bounding boxes meet the box and pass the predicate.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return this.entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.getBoundingBox().intersects(box) && predicate.test(entity)).toList();
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        return this.getEntitiesOfClass(Entity.class, box, entity -> entity != except && predicate.test(entity));
    }
}
