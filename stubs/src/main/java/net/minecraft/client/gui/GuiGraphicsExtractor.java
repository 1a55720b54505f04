package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's draw-call collector: each call is recorded in order for the host to
 * read. Rectangles run from (x1, y1) to the exclusive (x2, y2); text keeps its anchor point.
 */
public class GuiGraphicsExtractor {
    public record Drawn(String op, int x1, int y1, int x2, int y2, int color, String text) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return this.width;
    }

    public int guiHeight() {
        return this.height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        this.drawn.add(new Drawn("fill", x1, y1, x2, y2, color, null));
    }

    public void outline(int x, int y, int width, int height, int color) {
        this.drawn.add(new Drawn("outline", x, y, x + width, y + height, color, null));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        this.drawn.add(new Drawn("centeredText", x, y, x, y, color, text.getString()));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        this.drawn.add(new Drawn("text", x, y, x, y, color, text.getString()));
    }
}
