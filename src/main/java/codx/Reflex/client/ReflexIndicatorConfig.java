/*
 * Holds every indicator setting as public mutable fields: an enabled flag and RGB color per
 * indicator kind, a draw layer for each, size values and mode choices. rule() and layer() map a
 * source category and trigger to the matching field, and layer() sends every near-miss lookup to
 * its own layer. copy() makes an independent copy whose Rules can be edited without touching this
 * object, and resetDefaults() restores all values in place from a new instance. Gson reads and
 * writes these fields by name, so renaming a field changes its key in the saved JSON.
 */
package codx.Reflex.client;

public final class ReflexIndicatorConfig {
	public static final int DEFAULT_INDICATOR_WIDTH = 100;
	public static final int DEFAULT_INDICATOR_LENGTH = 100;
	/**
	 * Layers run from 1 to this value; the config screen wraps past it and the store clamps loaded
	 * values into that range.
	 */
	public static final int MAX_LAYER = 7;

	/**
	 * Colors are 0xRRGGBB with no alpha byte; code that draws them adds full alpha itself.
	 */
	public Rule worldNoise = new Rule(true, 0x55CCFF);
	public Rule entityNoise = new Rule(true, 0xFFD35A);
	public Rule otherPlayerNoise = new Rule(true, 0xFFFFFF);
	public Rule worldCombat = new Rule(true, 0xFF8844);
	public Rule entityCombat = new Rule(true, 0xFF3A3A);
	public Rule otherPlayerCombat = new Rule(true, 0xFF4DF0);
	public Rule nearMiss = new Rule(true, 0xFFFFFF);

	public CombatIndicatorLocationMode combatLocationMode = CombatIndicatorLocationMode.PAST;
	public NearMissIndicatorSourceMode nearMissSourceMode = NearMissIndicatorSourceMode.PROJECTILE;
	/**
	 * The store clamps width and length to 50..200 when loading.
	 */
	public int indicatorWidth = DEFAULT_INDICATOR_WIDTH;
	public int indicatorLength = DEFAULT_INDICATOR_LENGTH;
	public int worldNoiseLayer = MAX_LAYER;
	public int entityNoiseLayer = MAX_LAYER;
	public int otherPlayerNoiseLayer = MAX_LAYER;
	public int worldCombatLayer = MAX_LAYER;
	public int entityCombatLayer = MAX_LAYER;
	public int otherPlayerCombatLayer = MAX_LAYER;
	public int nearMissLayer = MAX_LAYER;
	public boolean ignoreOwnSounds = true;

	public Rule rule(IndicatorSourceCategory category, IndicatorTrigger trigger) {
		// Any trigger other than NOISE selects the combat rule. The switch has no default, so it
		// compiles only while these three cases cover every IndicatorSourceCategory constant.
		return switch (category) {
			case WORLD -> trigger == IndicatorTrigger.NOISE ? this.worldNoise : this.worldCombat;
			case ENTITY -> trigger == IndicatorTrigger.NOISE ? this.entityNoise : this.entityCombat;
			case OTHER_PLAYER -> trigger == IndicatorTrigger.NOISE ? this.otherPlayerNoise : this.otherPlayerCombat;
		};
	}

	public int layer(IndicatorSourceCategory category, IndicatorTrigger trigger, boolean nearMiss) {
		// The near-miss flag wins over category and trigger, so one layer is shared by all
		// near-miss indicators.
		if (nearMiss) {
			return this.nearMissLayer;
		}
		return switch (category) {
			case WORLD -> trigger == IndicatorTrigger.NOISE ? this.worldNoiseLayer : this.worldCombatLayer;
			case ENTITY -> trigger == IndicatorTrigger.NOISE ? this.entityNoiseLayer : this.entityCombatLayer;
			case OTHER_PLAYER -> trigger == IndicatorTrigger.NOISE ? this.otherPlayerNoiseLayer : this.otherPlayerCombatLayer;
		};
	}

	/**
	 * Each Rule is copied into a new object so edits to the copy's Rules do not reach the
	 * original; enums and ints are copied as values.
	 */
	public ReflexIndicatorConfig copy() {
		ReflexIndicatorConfig copy = new ReflexIndicatorConfig();
		copy.worldNoise = this.worldNoise.copy();
		copy.entityNoise = this.entityNoise.copy();
		copy.otherPlayerNoise = this.otherPlayerNoise.copy();
		copy.worldCombat = this.worldCombat.copy();
		copy.entityCombat = this.entityCombat.copy();
		copy.otherPlayerCombat = this.otherPlayerCombat.copy();
		copy.nearMiss = this.nearMiss.copy();
		copy.combatLocationMode = this.combatLocationMode;
		copy.nearMissSourceMode = this.nearMissSourceMode;
		copy.indicatorWidth = this.indicatorWidth;
		copy.indicatorLength = this.indicatorLength;
		copy.worldNoiseLayer = this.worldNoiseLayer;
		copy.entityNoiseLayer = this.entityNoiseLayer;
		copy.otherPlayerNoiseLayer = this.otherPlayerNoiseLayer;
		copy.worldCombatLayer = this.worldCombatLayer;
		copy.entityCombatLayer = this.entityCombatLayer;
		copy.otherPlayerCombatLayer = this.otherPlayerCombatLayer;
		copy.nearMissLayer = this.nearMissLayer;
		copy.ignoreOwnSounds = this.ignoreOwnSounds;
		return copy;
	}

	public void resetDefaults() {
		// Takes the Rule objects of a new default instance instead of changing the current ones,
		// so anything still holding an old Rule keeps its old values.
		ReflexIndicatorConfig defaults = new ReflexIndicatorConfig();
		this.worldNoise = defaults.worldNoise;
		this.entityNoise = defaults.entityNoise;
		this.otherPlayerNoise = defaults.otherPlayerNoise;
		this.worldCombat = defaults.worldCombat;
		this.entityCombat = defaults.entityCombat;
		this.otherPlayerCombat = defaults.otherPlayerCombat;
		this.nearMiss = defaults.nearMiss;
		this.combatLocationMode = defaults.combatLocationMode;
		this.nearMissSourceMode = defaults.nearMissSourceMode;
		this.indicatorWidth = defaults.indicatorWidth;
		this.indicatorLength = defaults.indicatorLength;
		this.worldNoiseLayer = defaults.worldNoiseLayer;
		this.entityNoiseLayer = defaults.entityNoiseLayer;
		this.otherPlayerNoiseLayer = defaults.otherPlayerNoiseLayer;
		this.worldCombatLayer = defaults.worldCombatLayer;
		this.entityCombatLayer = defaults.entityCombatLayer;
		this.otherPlayerCombatLayer = defaults.otherPlayerCombatLayer;
		this.nearMissLayer = defaults.nearMissLayer;
		this.ignoreOwnSounds = defaults.ignoreOwnSounds;
	}

	public static final class Rule {
		public boolean enabled;
		/**
		 * Only the low 24 bits are shown and edited by the screens, which mask with 0xFFFFFF.
		 */
		public int color;

		public Rule(boolean enabled, int color) {
			this.enabled = enabled;
			this.color = color;
		}

		public Rule copy() {
			return new Rule(this.enabled, this.color);
		}
	}
}
