package net.minecraft.commands;

/**
 * Stand-in for the registries a command tree is built against; the mod reads nothing from it.
 */
public interface CommandBuildContext {
}
