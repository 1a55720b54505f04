package codx.Reflex.client;

public enum IndicatorTrigger {
    // Short ping-like indicators.
    NOISE(18),
    // Longer-lived indicators for impact cues.
    COMBAT(28);

    /**
     * Lifetime in game ticks; this is also the fade-out length when rendering.
     */
    private final int lifetimeTicks;

    IndicatorTrigger(int lifetimeTicks) {
        this.lifetimeTicks = lifetimeTicks;
    }

    public int lifetimeTicks() {
        return lifetimeTicks;
    }
}
