/*
 * Classifies what produced an indicator: the world, a non-player entity, or another player.
 */
package codx.Reflex.client;

public enum IndicatorSourceCategory {
    WORLD,
    ENTITY,
    OTHER_PLAYER
}
