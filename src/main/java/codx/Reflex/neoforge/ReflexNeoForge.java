/*
 * NeoForge entry point for the "reflex" mod. The loader constructs it with the mod event bus; it
 * runs shared setup first and then wires the client hooks.
 */
package codx.Reflex.neoforge;

import codx.Reflex.ReflexMod;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

@Mod("reflex")
public class ReflexNeoForge {
    public ReflexNeoForge(IEventBus modEventBus) {
        ReflexMod.commonInit();

        // Client wiring runs only on the client distribution, so a dedicated server does shared
        // setup alone.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            ReflexNeoForgeClient.init(modEventBus);
        }
    }
}
