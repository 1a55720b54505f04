package net.minecraft.client.gui;

/**
 * Stand-in for the game's font; text is recorded, not measured.
 */
public class Font {
}
