package net.minecraft.client.sounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for the game's sound manager: nothing is heard, but every listener is told of each
 * sound played, with its squared distance to the player. The host can read its listeners.
 */
public class SoundManager {
    public final List<SoundEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(SoundEventListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(SoundEventListener listener) {
        this.listeners.remove(listener);
    }

    public void play(SoundInstance sound) {
        LocalPlayer player = Minecraft.getInstance().player;
        float distanceSq = player == null ? 0.0F : (float) player.position().distanceToSqr(new Vec3(sound.getX(), sound.getY(), sound.getZ()));
        for (SoundEventListener listener : this.listeners) {
            listener.onPlaySound(sound, null, distanceSq);
        }
    }
}
