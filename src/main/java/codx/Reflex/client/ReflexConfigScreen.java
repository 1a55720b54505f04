/*
 * Builds the main settings screen for the indicators, editing a working copy of
 * ReflexIndicatorConfig that the caller passes in. Each of the six source/trigger pairs gets a row
 * with an on/off toggle, a color swatch that opens ReflexColorScreen on that pair's Rule, and a
 * layer button to its left that counts from 1 up to MAX_LAYER and wraps. The near-miss indicator
 * gets the same three controls built by hand, and further rows toggle own-sound filtering, cycle
 * the combat location mode and open ReflexIndicatorSizeScreen on the same working copy. All edits
 * land in the working copy at once, and only Done passes it to the controller through
 * updateConfig.
 */
package codx.Reflex.client;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ReflexConfigScreen extends Screen {
	private final Screen parent;
	private final ReflexClientController controller;
	/**
	 * Shared with the color and size sub-screens, which change it in place; it is handed to the
	 * controller only when Done is pressed.
	 */
	private final ReflexIndicatorConfig workingCopy;

	public ReflexConfigScreen(Screen parent, ReflexClientController controller, ReflexIndicatorConfig workingCopy) {
		super(Component.translatable("screen.reflex.title"));
		this.parent = parent;
		this.controller = controller;
		this.workingCopy = workingCopy;
	}

	@Override
	protected void init() {
		this.clearWidgets();
		// Rows are 310 pixels wide (230 toggle, 6 gap, 74 swatch), so 155 left of the middle
		// centers them; layer buttons sit 28 further left.
		int left = this.width / 2 - 155;
		// Noise rows use y 48, 72 and 96, and the combat rows skip a 24-pixel slot for the combat
		// heading, giving 144, 168 and 192.
		int rowY = 48;
		this.addRuleRow(left, rowY, Component.translatable("screen.reflex.world_noise"), IndicatorSourceCategory.WORLD, IndicatorTrigger.NOISE);
		this.addLayerControl(left - 28, rowY, () -> this.workingCopy.worldNoiseLayer, value -> this.workingCopy.worldNoiseLayer = value);
		this.addRuleRow(left, rowY + 24, Component.translatable("screen.reflex.entity_noise"), IndicatorSourceCategory.ENTITY, IndicatorTrigger.NOISE);
		this.addLayerControl(left - 28, rowY + 24, () -> this.workingCopy.entityNoiseLayer, value -> this.workingCopy.entityNoiseLayer = value);
		this.addRuleRow(left, rowY + 48, Component.translatable("screen.reflex.player_noise"), IndicatorSourceCategory.OTHER_PLAYER, IndicatorTrigger.NOISE);
		this.addLayerControl(left - 28, rowY + 48, () -> this.workingCopy.otherPlayerNoiseLayer, value -> this.workingCopy.otherPlayerNoiseLayer = value);
		this.addRuleRow(left, rowY + 96, Component.translatable("screen.reflex.world_combat"), IndicatorSourceCategory.WORLD, IndicatorTrigger.COMBAT);
		this.addLayerControl(left - 28, rowY + 96, () -> this.workingCopy.worldCombatLayer, value -> this.workingCopy.worldCombatLayer = value);
		this.addRuleRow(left, rowY + 120, Component.translatable("screen.reflex.entity_combat"), IndicatorSourceCategory.ENTITY, IndicatorTrigger.COMBAT);
		this.addLayerControl(left - 28, rowY + 120, () -> this.workingCopy.entityCombatLayer, value -> this.workingCopy.entityCombatLayer = value);
		this.addRuleRow(left, rowY + 144, Component.translatable("screen.reflex.player_combat"), IndicatorSourceCategory.OTHER_PLAYER, IndicatorTrigger.COMBAT);
		this.addLayerControl(left - 28, rowY + 144, () -> this.workingCopy.otherPlayerCombatLayer, value -> this.workingCopy.otherPlayerCombatLayer = value);
		// Near miss is not one of the six pairs that rule() returns, so its toggle, layer button
		// and swatch are built here instead of by addRuleRow.
		this.addRenderableWidget(Button.builder(this.nearMissIndicatorLabel(), button -> {
			this.workingCopy.nearMiss.enabled = !this.workingCopy.nearMiss.enabled;
			button.setMessage(this.nearMissIndicatorLabel());
		}).bounds(left, rowY + 168, 230, 20).build());
		this.addLayerControl(left - 28, rowY + 168, () -> this.workingCopy.nearMissLayer, value -> this.workingCopy.nearMissLayer = value);
		this.addRenderableWidget(new ColorSwatchButton(left + 236, rowY + 168, 74, 20, () -> this.workingCopy.nearMiss.color, () -> this.colorLabel(this.workingCopy.nearMiss.color),
				button -> this.minecraft.setScreen(new ReflexColorScreen(this, Component.translatable("screen.reflex.near_miss_color"), this.workingCopy.nearMiss))));
		this.addRenderableWidget(Button.builder(this.ignoreOwnSoundsLabel(), button -> {
			this.workingCopy.ignoreOwnSounds = !this.workingCopy.ignoreOwnSounds;
			button.setMessage(this.ignoreOwnSoundsLabel());
		}).bounds(left, rowY + 192, 232, 20).build());
		this.addRenderableWidget(Button.builder(this.combatLocationModeLabel(), button -> {
			this.workingCopy.combatLocationMode = this.workingCopy.combatLocationMode.next();
			button.setMessage(this.combatLocationModeLabel());
		}).bounds(left, rowY + 216, 232, 20).build());
		this.addRenderableWidget(Button.builder(Component.translatable("screen.reflex.size_settings"), button -> this.minecraft.setScreen(new ReflexIndicatorSizeScreen(this, this.workingCopy)))
				.bounds(left + 236, rowY + 216, 74, 20).build());
		// resetDefaults puts new Rule objects into the working copy, while the existing swatches
		// and toggles still hold the old ones. Rebuilding makes addRuleRow fetch the new Rules and
		// refreshes every label.
		this.addRenderableWidget(Button.builder(Component.translatable("screen.reflex.reset_defaults"), button -> {
			this.workingCopy.resetDefaults();
			this.rebuildWidgets();
		}).bounds(left, this.height - 30, 120, 20).build());
		this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> {
			// The only path that passes edits on; Escape goes through onClose, which skips this
			// call.
			this.controller.updateConfig(this.workingCopy);
			this.minecraft.setScreen(this.parent);
		}).bounds(this.width / 2 + 35, this.height - 30, 120, 20).build());
	}

	@Override
	public void onClose() {
		// Returns without calling controller.updateConfig, so edits in the working copy are not
		// passed on.
		this.minecraft.setScreen(this.parent);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractTransparentBackground(graphics);
		graphics.centeredText(this.font, this.title, this.width / 2, 18, 0xFFFFFFFF);
		graphics.centeredText(this.font, Component.translatable("screen.reflex.subtitle"), this.width / 2, 30, 0xFFA0A0A0);
		graphics.text(this.font, Component.translatable("screen.reflex.noise_section"), this.width / 2 - 155, 38, 0xFFFFFFFF);
		graphics.text(this.font, Component.translatable("screen.reflex.combat_section"), this.width / 2 - 155, 134, 0xFFFFFFFF);
		graphics.text(this.font, Component.translatable("screen.reflex.preview"), this.width / 2 + 108, 38, 0xFFA0A0A0);
		graphics.text(this.font, Component.translatable("screen.reflex.preview"), this.width / 2 + 108, 134, 0xFFA0A0A0);
		// The x of width / 2 - 183 equals left - 28, so this heading sits above the layer buttons.
		graphics.text(this.font, Component.translatable("screen.reflex.layer_column"), this.width / 2 - 183, 38, 0xFFA0A0A0);
		this.renderPreview(graphics, this.width / 2 + 112, 48, this.workingCopy.worldNoise.color);
		this.renderPreview(graphics, this.width / 2 + 112, 72, this.workingCopy.entityNoise.color);
		this.renderPreview(graphics, this.width / 2 + 112, 96, this.workingCopy.otherPlayerNoise.color);
		this.renderPreview(graphics, this.width / 2 + 112, 144, this.workingCopy.worldCombat.color);
		this.renderPreview(graphics, this.width / 2 + 112, 168, this.workingCopy.entityCombat.color);
		this.renderPreview(graphics, this.width / 2 + 112, 192, this.workingCopy.otherPlayerCombat.color);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	/**
	 * The getter and setter let one helper serve seven different int fields of the working copy.
	 */
	private void addLayerControl(int x, int y, IntSupplier getter, IntConsumer setter) {
		this.addRenderableWidget(Button.builder(Component.literal(String.valueOf(getter.getAsInt())), button -> {
			// Counts up and wraps past MAX_LAYER: with MAX_LAYER 7, a value of 3 becomes 4 and 7
			// becomes 1, so the stored value stays within 1..MAX_LAYER.
			int next = getter.getAsInt() + 1;
			if (next > ReflexIndicatorConfig.MAX_LAYER) {
				next = 1;
			}
			setter.accept(next);
			button.setMessage(Component.literal(String.valueOf(next)));
		}).bounds(x, y, 24, 20).build());
	}

	private void addRuleRow(int left, int y, Component label, IndicatorSourceCategory category, IndicatorTrigger trigger) {
		// Both buttons capture this Rule object, so they keep editing it until the widgets are
		// rebuilt.
		ReflexIndicatorConfig.Rule rule = this.workingCopy.rule(category, trigger);
		this.addRenderableWidget(Button.builder(this.toggleLabel(label, rule.enabled), button -> {
			rule.enabled = !rule.enabled;
			button.setMessage(this.toggleLabel(label, rule.enabled));
		}).bounds(left, y, 230, 20).build());
		// Passing the same Rule lets the color screen change it in place; the swatch reads
		// rule.color each time it draws, so the new color shows on return.
		this.addRenderableWidget(new ColorSwatchButton(left + 236, y, 74, 20, () -> rule.color, () -> this.colorLabel(rule.color),
				button -> this.minecraft.setScreen(new ReflexColorScreen(this, label, rule))));
	}

	private Component toggleLabel(Component label, boolean enabled) {
		// The ON/OFF text is added as a literal, so only the row label is translated.
		return Component.literal(label.getString() + ": " + (enabled ? "ON" : "OFF"));
	}

	private Component colorLabel(int color) {
		return Component.literal(String.format("#%06X", color & 0xFFFFFF));
	}

	private Component ignoreOwnSoundsLabel() {
		return Component.translatable("screen.reflex.ignore_own_sounds", this.workingCopy.ignoreOwnSounds ? "ON" : "OFF");
	}

	private Component combatLocationModeLabel() {
		// Any mode other than CURRENT is shown with the past label.
		String locationText = this.workingCopy.combatLocationMode == CombatIndicatorLocationMode.CURRENT
				? Component.translatable("screen.reflex.location_current").getString()
				: Component.translatable("screen.reflex.location_past").getString();
		return Component.translatable("screen.reflex.combat_location_mode", locationText);
	}

	private Component nearMissIndicatorLabel() {
		return Component.translatable("screen.reflex.near_miss_indicator", this.workingCopy.nearMiss.enabled ? "ON" : "OFF");
	}

	private void renderPreview(GuiGraphicsExtractor graphics, int x, int y, int color) {
		graphics.fill(x, y + 4, x + 30, y + 14, 0xFF000000 | color);
		graphics.outline(x, y + 4, 30, 10, 0xFFFFFFFF);
	}

	/**
	 * Draws a small color sample next to its hex label instead of the plain button look, and reads
	 * color and label through suppliers on every draw.
	 */
	private static final class ColorSwatchButton extends Button {
		private final IntSupplier colorSupplier;
		private final Supplier<Component> labelSupplier;

		private ColorSwatchButton(int x, int y, int width, int height, IntSupplier colorSupplier, Supplier<Component> labelSupplier, OnPress onPress) {
			super(x, y, width, height, labelSupplier.get(), onPress, DEFAULT_NARRATION);
			this.colorSupplier = colorSupplier;
			this.labelSupplier = labelSupplier;
		}

		@Override
		protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			// Refreshing the message on each draw keeps the hex text right after the color is
			// changed elsewhere, with no rebuild.
			this.setMessage(this.labelSupplier.get());
			int swatchColor = 0xFF000000 | (this.colorSupplier.getAsInt() & 0xFFFFFF);
			// Hovered or focused buttons use a 2-pixel inset instead of 3, so the framed area
			// grows by one pixel on each side.
			int inset = this.isHoveredOrFocused() ? 2 : 3;
			int contentLeft = this.getX() + inset;
			int contentTop = this.getY() + inset;
			int contentWidth = this.getWidth() - inset * 2;
			int contentHeight = this.getHeight() - inset * 2;
			// Caps the swatch at 18 pixels and leaves at least 8 for the rest; with width 74 and
			// inset 3 the content is 68 wide, so the swatch is 18 and text starts at x + 24.
			int swatchWidth = Math.min(18, contentWidth - 8);
			int textLeft = contentLeft + swatchWidth + 3;

			graphics.fill(contentLeft, contentTop, this.getRight() - inset, this.getBottom() - inset, this.isHoveredOrFocused() ? 0xFF2B2B2B : 0xFF1E1E1E);
			graphics.fill(contentLeft, contentTop, contentLeft + swatchWidth, contentTop + contentHeight, swatchColor);
			graphics.outline(contentLeft, contentTop, contentWidth, contentHeight, this.isHoveredOrFocused() ? 0xFFFFFFFF : 0xFF5A5A5A);
			graphics.outline(contentLeft, contentTop, swatchWidth, contentHeight, 0xFF101010);
			// Centers the label in the space right of the swatch; with width 74 and inset 3 that
			// is x + 24 + (71 - 24) / 2 = x + 47.
			int textCenterX = textLeft + (this.getRight() - inset - textLeft) / 2;
			graphics.centeredText(Minecraft.getInstance().font, this.getMessage(), textCenterX, this.getY() + 6, 0xFFFFFFFF);
		}
	}
}
