package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

/**
 * Stand-in for a player, the local one or another.
 */
public class Player extends LivingEntity {
    private boolean spectator;

    public boolean isSpectator() {
        return this.spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }
}
