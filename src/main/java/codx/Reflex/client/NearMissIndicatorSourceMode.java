/*
 * A two-way toggle that decides whether near-miss indicators point at the projectile or at its
 * shooter.
 */
package codx.Reflex.client;

public enum NearMissIndicatorSourceMode {
    PROJECTILE,
    SHOOTER;

    public NearMissIndicatorSourceMode next() {
        return this == PROJECTILE ? SHOOTER : PROJECTILE;
    }
}
