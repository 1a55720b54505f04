package net.minecraft.client;

/**
 * Stand-in for the frame's partial-tick tracker, handed to HUD layers.
 */
public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
