package codx.Reflex.fabric;

import codx.Reflex.ReflexMod;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric entry point. Delegates to the shared mod initializer.
 */
public class ReflexFabric implements ModInitializer {
    /**
     * Fabric calls this once at load; shared setup stays in commonInit.
     */
    @Override
    public void onInitialize() {
        ReflexMod.commonInit();
    }
}
