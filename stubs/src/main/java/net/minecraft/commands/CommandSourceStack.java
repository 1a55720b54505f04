package net.minecraft.commands;

/**
 * Stand-in for whoever runs a command; the mod reads nothing from it.
 */
public class CommandSourceStack {
}
