package net.fabricmc.fabric.api.client.command.v2;

/**
 * Stand-in for who runs a client command; the mod reads nothing from it.
 */
public interface FabricClientCommandSource {
}
