/*
 * Provides the settings screen for sizing directional indicators and choosing where near-miss
 * indicators point. Every control writes straight into the `ReflexIndicatorConfig` working copy
 * passed in, and leaving the screen only switches back to the parent screen, so this screen saves
 * nothing itself. Width and length use one percentage slider type that maps its 0..1 position to
 * 50..200 percent, and reset rebuilds the widgets so the sliders show the restored values.
 */
package codx.Reflex.client;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ReflexIndicatorSizeScreen extends Screen {
    private final Screen parent;
    /**
     * Shared with whoever opened the screen; the sliders and buttons change its fields in place.
     */
    private final ReflexIndicatorConfig workingCopy;

    public ReflexIndicatorSizeScreen(Screen parent, ReflexIndicatorConfig workingCopy) {
        super(Component.translatable("screen.reflex.size_title"));
        this.parent = parent;
        this.workingCopy = workingCopy;
    }

    @Override
    protected void init() {
        // `init` can run more than once (for example on resize, or through `rebuildWidgets` after
        // a reset), and clearing first keeps the controls from being added twice.
        this.clearWidgets();
        int controlWidth = 220;
        // Centers the 220-wide column of controls; `PercentSlider` has the same width built in.
        int left = this.width / 2 - controlWidth / 2;

        this.addRenderableWidget(new PercentSlider(
                left,
                68,
                Component.translatable("screen.reflex.indicator_width"),
                () -> workingCopy.indicatorWidth,
                value -> workingCopy.indicatorWidth = value
        ));

        this.addRenderableWidget(new PercentSlider(
                left,
                102,
                Component.translatable("screen.reflex.indicator_length"),
                () -> workingCopy.indicatorLength,
                value -> workingCopy.indicatorLength = value
        ));

        this.addRenderableWidget(Button.builder(nearMissSourceLabel(), button -> {
            // Cycles the mode and then relabels this button, because the label text is built once
            // when the button is created.
            workingCopy.nearMissSourceMode = workingCopy.nearMissSourceMode.next();
            button.setMessage(nearMissSourceLabel());
        }).bounds(left, 136, controlWidth, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("screen.reflex.reset_defaults"), button -> {
            workingCopy.indicatorWidth = ReflexIndicatorConfig.DEFAULT_INDICATOR_WIDTH;
            workingCopy.indicatorLength = ReflexIndicatorConfig.DEFAULT_INDICATOR_LENGTH;
            workingCopy.nearMissSourceMode = NearMissIndicatorSourceMode.PROJECTILE;
            // Rebuilding is needed because a slider reads its starting position only in its
            // constructor, so existing sliders would keep showing the old percentages.
            this.rebuildWidgets();
        }).bounds(left, 164, controlWidth, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> {
            this.minecraft.setScreen(parent);
        }).bounds(left, this.height - 30, controlWidth, 20).build());
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn before the text, and the widgets are drawn last through `super`
        // so they sit on top.
        this.extractTransparentBackground(guiGraphics);
        guiGraphics.centeredText(this.font, this.title, this.width / 2, 20, 0xFFFFFFFF);
        guiGraphics.centeredText(
                this.font,
                Component.translatable("screen.reflex.size_subtitle"),
                this.width / 2,
                34,
                0xFFA0A0A0
        );
        guiGraphics.centeredText(
                this.font,
                Component.translatable("screen.reflex.size_hint"),
                this.width / 2,
                46,
                0xFF8A8A8A
        );
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
    }

    private Component nearMissSourceLabel() {
        // Any mode other than `SHOOTER` is labelled as projectile.
        String sourceText = workingCopy.nearMissSourceMode == NearMissIndicatorSourceMode.SHOOTER
                ? Component.translatable("screen.reflex.near_miss_source_shooter").getString()
                : Component.translatable("screen.reflex.near_miss_source_projectile").getString();
        return Component.translatable("screen.reflex.near_miss_source", sourceText);
    }

    private static final class PercentSlider extends AbstractSliderButton {
        private final Component label;
        private final IntSupplier getter;
        private final IntConsumer setter;

        private PercentSlider(int x, int y, Component label, IntSupplier getter, IntConsumer setter) {
            // The message starts empty and is filled by `updateMessage` once the getter and label
            // fields are set.
            super(x, y, 220, 20, Component.empty(), toSliderValue(getter.getAsInt()));
            this.label = label;
            this.getter = getter;
            this.setter = setter;
            this.updateMessage();
        }

        @Override
        protected void updateMessage() {
            // The label shows the stored integer read back through the getter, not the raw slider
            // fraction.
            this.setMessage(Component.literal(this.label.getString() + ": " + getter.getAsInt() + "%"));
        }

        @Override
        protected void applyValue() {
            // Each slider move writes the rounded percentage back to the config at once and
            // refreshes the label.
            setter.accept(toActualValue(this.value));
            this.updateMessage();
        }

        // Slider position 0..1 maps to a percentage of 50..200.
        private static double toSliderValue(int actualValue) {
            // For example, 100 percent gives (100 - 50) / 150 ≈ 0.333, and 200 gives 1.0.
            return (actualValue - 50.0D) / 150.0D;
        }

        private static int toActualValue(double sliderValue) {
            // Rounding makes the round trip exact for whole percentages: 0.333… × 150 rounds to
            // 50, giving 100, and position 0.5 gives 125.
            return 50 + (int) Math.round(sliderValue * 150.0D);
        }
    }
}
