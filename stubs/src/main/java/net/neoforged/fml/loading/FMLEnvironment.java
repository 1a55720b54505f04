package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/**
 * Stand-in for NeoForge's environment: the side the host runs, the game client unless it says
 * otherwise.
 */
public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }

    public static Dist getDist() {
        return dist;
    }
}
