package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/**
 * Stand-in for Forge's loader: the side the host runs, the game client unless it says otherwise.
 */
public final class FMLLoader {
    public static Dist dist = Dist.CLIENT;

    private FMLLoader() {
    }

    public static Dist getDist() {
        return dist;
    }
}
