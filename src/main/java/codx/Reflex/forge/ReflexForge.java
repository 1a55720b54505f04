/*
 * Mod entry point that runs shared setup on every side and registers client hooks only on a
 * physical client.
 */
package codx.Reflex.forge;

import codx.Reflex.ReflexMod;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLLoader;

@Mod("reflex")
public class ReflexForge {
    public ReflexForge() {
        ReflexMod.commonInit();
        if (FMLLoader.getDist() == Dist.CLIENT) {
            ReflexForgeClient.init();
        }
    }
}
