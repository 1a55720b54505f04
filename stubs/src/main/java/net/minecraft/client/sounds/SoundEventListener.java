package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * Stand-in for the game's sound listener interface.
 */
public interface SoundEventListener {
    void onPlaySound(SoundInstance sound, WeighedSoundEvents soundEvents, float distanceToCameraSq);
}
