package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for a game screen: a title, the widgets its init adds, and drawing of those widgets.
 * The host lists the widgets through children(); Escape is onClose().
 */
public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return this.title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.init();
    }

    protected void init() {
    }

    protected void clearWidgets() {
        this.widgets.clear();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    protected void rebuildWidgets() {
        this.clearWidgets();
        this.init();
    }

    public List<AbstractWidget> children() {
        return this.widgets;
    }

    public void onClose() {
        this.minecraft.setScreen(null);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : this.widgets) {
            widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void extractTransparentBackground(GuiGraphicsExtractor graphics) {
        // Fills flat with one colour, while the game's version draws a gradient that starts at
        // this colour and ends slightly more opaque.
        graphics.fill(0, 0, this.width, this.height, 0xC0101010);
    }
}
