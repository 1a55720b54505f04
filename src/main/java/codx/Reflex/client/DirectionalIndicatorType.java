/*
 * Pairs each indicator kind with an RGB colour and a lifetime in ticks, both read through
 * accessors.
 */
package codx.Reflex.client;

public enum DirectionalIndicatorType {
    DAMAGE_DIRECTION(0xFF3A3A, 24),
    NEAR_MISS(0xFFFFFF, 10);

    private final int rgb;
    private final int lifetimeTicks;

    DirectionalIndicatorType(int rgb, int lifetimeTicks) {
        this.rgb = rgb;
        this.lifetimeTicks = lifetimeTicks;
    }

    public int rgb() {
        return rgb;
    }

    public int lifetimeTicks() {
        return lifetimeTicks;
    }
}
