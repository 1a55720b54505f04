package net.minecraft.client.sounds;

/**
 * Stand-in for the game's set of sound variants; the stand-in sound manager has none.
 */
public class WeighedSoundEvents {
}
