package net.minecraft.client;

/**
 * Stand-in for the game options: only the F1 hidden-GUI flag.
 */
public class Options {
    public boolean hideGui;
}
