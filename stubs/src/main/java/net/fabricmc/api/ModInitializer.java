package net.fabricmc.api;

/**
 * Stand-in for Fabric's main entrypoint, called once when the loader loads the mod.
 */
public interface ModInitializer {
    void onInitialize();
}
