/*
 * Lets the player edit one indicator rule's 24-bit RGB color with three channel sliders, two
 * preset buttons and a live swatch with its hex code. The screen writes straight into the Rule
 * object it is given, so the caller sees every change with no save step, and both Done and onClose
 * only return to the parent screen. Each slider owns one byte of the color, chosen by a bit shift
 * (16 red, 8 green, 0 blue), and replaces only that byte when moved. Presets overwrite the whole
 * color and then rebuild the widgets so the sliders show the new values.
 */
package codx.Reflex.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ReflexColorScreen extends Screen {
	private final Screen parent;
	/**
	 * Shared by reference with the opening screen and changed in place; no copy is made here.
	 */
	private final ReflexIndicatorConfig.Rule rule;
	private final Component label;

	public ReflexColorScreen(Screen parent, Component label, ReflexIndicatorConfig.Rule rule) {
		super(Component.translatable("screen.reflex.color_title", label));
		this.parent = parent;
		this.rule = rule;
		this.label = label;
	}

	@Override
	protected void init() {
		this.clearWidgets();
		// All widgets are 220 pixels wide, so starting 110 left of the middle centers them.
		int left = this.width / 2 - 110;
		// Each slider starts from the rule's current byte for its channel; for 0xFFD35A the green
		// start is (0xFFD35A >> 8) & 0xFF = 0xD3.
		this.addRenderableWidget(new ColorSlider(left, 56, Component.translatable("screen.reflex.red"), 16, extractColor(this.rule.color, 16)));
		this.addRenderableWidget(new ColorSlider(left, 88, Component.translatable("screen.reflex.green"), 8, extractColor(this.rule.color, 8)));
		this.addRenderableWidget(new ColorSlider(left, 120, Component.translatable("screen.reflex.blue"), 0, extractColor(this.rule.color, 0)));

		this.addRenderableWidget(Button.builder(Component.translatable("screen.reflex.color_white"), button -> {
			this.rule.color = 0xFFFFFF;
			// A slider reads its position only when constructed, so the widgets must be rebuilt
			// for the sliders to move to the preset.
			this.rebuildWidgets();
		}).bounds(left, 154, 106, 20).build());

		this.addRenderableWidget(Button.builder(Component.translatable("screen.reflex.color_red"), button -> {
			this.rule.color = 0xFF3A3A;
			this.rebuildWidgets();
		}).bounds(left + 114, 154, 106, 20).build());

		this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.minecraft.setScreen(this.parent))
				.bounds(left, this.height - 30, 220, 20).build());
	}

	@Override
	public void onClose() {
		this.minecraft.setScreen(this.parent);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractTransparentBackground(graphics);
		graphics.centeredText(this.font, this.title, this.width / 2, 20, 0xFFFFFFFF);
		graphics.centeredText(this.font, Component.translatable("screen.reflex.color_subtitle", this.label), this.width / 2, 34, 0xFFA0A0A0);
		// Rule colors hold only RGB, so OR-ing 0xFF000000 sets full alpha; without it the swatch
		// would be transparent.
		graphics.fill(this.width / 2 - 40, 184, this.width / 2 + 40, 208, 0xFF000000 | this.rule.color);
		graphics.outline(this.width / 2 - 40, 184, 80, 24, 0xFFFFFFFF);
		graphics.centeredText(this.font, Component.literal(String.format("#%06X", this.rule.color & 0xFFFFFF)), this.width / 2, 214, 0xFFFFFFFF);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	private static int extractColor(int color, int shift) {
		return (color >> shift) & 0xFF;
	}

	private final class ColorSlider extends AbstractSliderButton {
		private final int shift;
		private final Component baseLabel;

		private ColorSlider(int x, int y, Component baseLabel, int shift, int value) {
			// The slider position is a fraction from 0 to 1, so a channel byte of 204 starts at
			// 0.8.
			super(x, y, 220, 20, Component.empty(), value / 255.0D);
			this.shift = shift;
			this.baseLabel = baseLabel;
			this.updateMessage();
		}

		@Override
		protected void updateMessage() {
			this.setMessage(Component.literal(this.baseLabel.getString() + ": " + this.currentValue()));
		}

		@Override
		protected void applyValue() {
			int channel = this.currentValue();
			int mask = 0xFF << this.shift;
			// Clears this channel's byte and puts the new one in, leaving the other two untouched;
			// with shift 8, 0x55CCFF and a channel of 0x10 give 0x5500FF | 0x1000 = 0x5510FF.
			ReflexColorScreen.this.rule.color = (ReflexColorScreen.this.rule.color & ~mask) | (channel << this.shift);
			this.updateMessage();
		}

		private int currentValue() {
			// Maps the 0..1 position back to a byte by rounding to nearest, so 0.5 gives 127.5 and
			// then 128.
			return (int)Math.round(this.value * 255.0D);
		}
	}
}
