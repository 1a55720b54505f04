package net.fabricmc.api;

/**
 * Stand-in for Fabric's client entrypoint, called once on the game client.
 */
public interface ClientModInitializer {
    void onInitializeClient();
}
