/*
 * Keeps a bounded list of indicator sources in world space and turns them into directions relative
 * to the player for drawing. addIndicator ignores sources that sit almost on the player. It
 * replaces a nearby entry with the same category and trigger, and otherwise appends the new entry,
 * dropping the oldest one once the list passes the cap. prune removes entries that have outlived
 * their trigger's lifetime or are far from the player. snapshotForRender fades each entry by its
 * age and projects its horizontal direction onto the player's right and forward axes.
 */
package codx.Reflex.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.IntFunction;

public final class DirectionalIndicatorManager {
    /**
     * This is the horizontal position returned by the resolver passed to snapshotForRender. No y
     * is carried because only the horizontal direction is drawn.
     */
    public record TrackedPosition(double x, double z) {}

    /**
     * Stores a source point and the tick it was created. When trackedEntityId is set, CURRENT mode
     * can swap in a live position, and when customColor is set it replaces the rule colour at draw
     * time.
     */
    private record Indicator(
        double sourceX,
        double sourceY,
        double sourceZ,
        long createdTick,
        IndicatorSourceCategory category,
        IndicatorTrigger trigger,
        Integer trackedEntityId,
        Integer customColor
    ) {
        /**
         * Squared distance avoids a square root, so callers compare against squared thresholds,
         * such as 4.0 for 2 blocks.
         */
        private double distanceSqTo(Indicator other) {
            double dx = this.sourceX - other.sourceX;
            double dy = this.sourceY - other.sourceY;
            double dz = this.sourceZ - other.sourceZ;
            return dx * dx + dy * dy + dz * dz;
        }

        private double distanceSqTo(double x, double y, double z) {
            double dx = this.sourceX - x;
            double dy = this.sourceY - y;
            double dz = this.sourceZ - z;
            return dx * dx + dy * dy + dz * dz;
        }
    }

    /**
     * right and forward are the components of a unit horizontal vector in the player's view frame.
     * alpha01 falls from 1 for a new entry to 0 at the end of its life.
     */
    public record RenderIndicator(
        double right,
        double forward,
        double alpha01,
        IndicatorSourceCategory category,
        IndicatorTrigger trigger,
        Integer customColor
    ) {}

    /**
     * Adding a 21st entry evicts the entry at index 0.
     */
    private static final int MAX_INDICATORS = 20;
        /**
         * A squared distance of 0.5 is about 0.71 blocks; a source closer than that gives no
         * usable direction.
         */
        private static final double MIN_DISTANCE_SQ = 0.5D;

    private final List<Indicator> indicators = new ArrayList<>();

    public void addIndicator(
        double playerX,
        double playerY,
        double playerZ,
        double sourceX,
        double sourceY,
        double sourceZ,
        IndicatorSourceCategory category,
        IndicatorTrigger trigger,
        long createdTick,
        Integer trackedEntityId,
        Integer customColor
    ) {
        double dx = sourceX - playerX;
        double dy = sourceY - playerY;
        double dz = sourceZ - playerZ;
        if (dx * dx + dy * dy + dz * dz < MIN_DISTANCE_SQ) {
            return;
        }

        Indicator incoming = new Indicator(sourceX, sourceY, sourceZ, createdTick, category, trigger, trackedEntityId, customColor);
        for (int i = 0; i < this.indicators.size(); i++) {
            Indicator existing = this.indicators.get(i);
            // A match has the same category and trigger and lies within 2 blocks (4.0 squared). It
            // is replaced in place, which resets its tick so the fade restarts instead of stacking
            // duplicates. Only the first match is replaced.
            if (existing.category == incoming.category && existing.trigger == incoming.trigger && existing.distanceSqTo(incoming) < 4.0D) {
                this.indicators.set(i, incoming);
                return;
            }
        }

                this.indicators.add(incoming);
        // A replaced entry keeps its old slot, so an entry that was just refreshed can still be
        // the first one evicted.
        if (this.indicators.size() > MAX_INDICATORS) {
            this.indicators.remove(0);
        }
    }

    public void prune(long gameTime, double playerX, double playerY, double playerZ) {
        Iterator<Indicator> it = this.indicators.iterator();
        while (it.hasNext()) {
            Indicator indicator = it.next();
            long age = gameTime - indicator.createdTick;
            // Each entry lives for its trigger's lifetime. For example, a NOISE entry (18 ticks)
            // created at tick 100 is removed at tick 119, when its age of 19 exceeds 18. The
            // 128-block range is compared squared, as 16384.
            if (age > indicator.trigger.lifetimeTicks() || indicator.distanceSqTo(playerX, playerY, playerZ) > 128.0D * 128.0D) {
                it.remove();
            }
        }
    }

    public List<RenderIndicator> snapshotForRender(
        long gameTime,
        double playerX,
        double playerY,
        double playerZ,
        float yawDeg,
        IntFunction<TrackedPosition> trackedEntityPositionResolver,
        CombatIndicatorLocationMode combatLocationMode
    ) {
        List<RenderIndicator> renderItems = new ArrayList<>();

        // At yaw 0, forward is (0, 1), which is +Z, and right is (-1, 0). At yaw 90, forward
        // becomes (-1, 0).
        float yawRad = yawDeg * ((float) Math.PI / 180.0F);
        double forwardX = -Math.sin(yawRad);
        double forwardZ = Math.cos(yawRad);
        double rightX = -Math.cos(yawRad);
        double rightZ = -Math.sin(yawRad);

        for (Indicator indicator : this.indicators) {
            // A negative age is clamped to 0, and life is at least 1 so the division is never by
            // zero. For example, a COMBAT entry with a life of 28 and an age of 7 gets alpha 0.75.
            // At age 28 alpha is 0 and the entry is skipped, even if prune has not removed it yet.
            double age = Math.max(0L, gameTime - indicator.createdTick);
            double life = Math.max(1.0D, indicator.trigger.lifetimeTicks());
            double alpha01 = clamp01(1.0D - (age / life));
            if (alpha01 <= 0.0D) {
                continue;
            }

            double sourceX = indicator.sourceX;
            double sourceZ = indicator.sourceZ;
            // Only COMBAT entries with a tracked id are re-aimed, and only when the resolver
            // returns a position. In every other case the stored position is used.
            if (combatLocationMode == CombatIndicatorLocationMode.CURRENT
                && indicator.trigger == IndicatorTrigger.COMBAT
                && indicator.trackedEntityId != null
                && trackedEntityPositionResolver != null) {
                TrackedPosition trackedPosition = trackedEntityPositionResolver.apply(indicator.trackedEntityId);
                if (trackedPosition != null) {
                    sourceX = trackedPosition.x();
                    sourceZ = trackedPosition.z();
                }
            }

            double dx = sourceX - playerX;
            double dz = sourceZ - playerZ;
            double len = Math.sqrt(dx * dx + dz * dz);
            // A source straight above or below the player has no horizontal direction, so it is
            // skipped.
            if (len < 1.0E-5D) {
                continue;
            }
            dx /= len;
            dz /= len;

            // These are dot products with the view axes. A source straight ahead gives right 0 and
            // forward 1, and a source directly behind gives forward -1.
            double right = dx * rightX + dz * rightZ;
            double forward = dx * forwardX + dz * forwardZ;

            renderItems.add(new RenderIndicator(
                right,
                forward,
                alpha01,
                indicator.category,
                indicator.trigger,
                indicator.customColor
            ));
        }

        return renderItems;
    }

    public void clear() {
        this.indicators.clear();
    }

    private static double clamp01(double value) {
        if (value < 0.0D) {
            return 0.0D;
        }
        return Math.min(value, 1.0D);
    }
}
