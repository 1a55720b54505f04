package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's slider: a value in 0..1 that a click at an x sets, as the game's does
 * with 4 pixels of handle margin on each side.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    public void onClick(double mouseX) {
        this.value = Math.max(0.0D, Math.min(1.0D, (mouseX - (this.getX() + 4)) / (this.getWidth() - 8)));
        this.applyValue();
        this.updateMessage();
    }
}
