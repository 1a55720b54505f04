/*
 * Tests the config screens through their widgets. open asks the controller for the screen and
 * ticks so it appears, labels lists the widget captions, and press and click work the buttons and
 * sliders found by caption. The main screen edits a copy of the config: Done saves it to the file
 * and applies it, and escape throws it away. The colour and size sub-screens go back to that same
 * main screen on Done or on escape.
 */
package codx.Reflex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import codx.Reflex.client.CombatIndicatorLocationMode;
import codx.Reflex.client.NearMissIndicatorSourceMode;
import codx.Reflex.client.ReflexConfigScreen;
import codx.Reflex.client.ReflexIndicatorConfigStore;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;

class ScreensTest extends GameTest {
    @Test
    void reflexCommandOpensTheConfigScreenOnTheNextTickInAWorld() throws CommandSyntaxException {
        GAME.player = null;
        assertEquals(1, COMMANDS.execute("reflex", null));
        tick();
        // No screen opens while there is no player; the request waits and opens on a later tick
        // once the player is back.
        assertNull(GAME.screen);
        GAME.player = this.player;
        tick();
        assertInstanceOf(ReflexConfigScreen.class, GAME.screen);
        assertEquals("Reflex Indicators", GAME.screen.getTitle().getString());
    }

    @Test
    void configScreenEditsACopyThatDoneSavesAndApplies() {
        open();
        // Each noise and damage rule shows a toggle, its colour and its layer; the near-miss row
        // lists the layer before the colour.
        assertEquals(List.of("World Noise: ON", "#55CCFF", "7", "Entity Noise: ON", "#FFD35A", "7", "Player Noise: ON", "#FFFFFF", "7",
                "World Damage: ON", "#FF8844", "7", "Entity Damage: ON", "#FF3A3A", "7", "Player Damage: ON", "#FF4DF0", "7",
                "Near Miss: ON", "7", "#FFFFFF", "Ignore Own Sounds: ON", "Combat Location: Past", "Size...", "Reset Defaults", "Done"), labels());
        press("World Noise: ON");
        // The first "7" is the world-noise layer, and pressing it moves it to 1.
        press("7");
        press("Near Miss: ON");
        press("Ignore Own Sounds: ON");
        press("Combat Location: Past");
        assertEquals(List.of("World Noise: OFF", "1", "Near Miss: OFF", "Ignore Own Sounds: OFF", "Combat Location: Current"),
                labels().stream().filter(label -> label.endsWith("OFF") || label.equals("1") || label.endsWith("Current")).toList());
        // Edits stay on the copy until Done, so the live config is still unchanged here.
        assertTrue(config().worldNoise.enabled);

        press("Done");
        assertNull(GAME.screen);
        // Both the live config and a fresh load from the file must carry the edits.
        for (var config : List.of(config(), ReflexIndicatorConfigStore.load())) {
            assertFalse(config.worldNoise.enabled || config.nearMiss.enabled || config.ignoreOwnSounds);
            assertEquals(1, config.worldNoiseLayer);
            assertEquals(CombatIndicatorLocationMode.CURRENT, config.combatLocationMode);
        }
    }

    @Test
    void escapeDiscardsEditsAndResetDefaultsRebindsTheRows() {
        open();
        press("World Noise: ON");
        GAME.screen.onClose();
        assertNull(GAME.screen);
        assertTrue(config().worldNoise.enabled);

        open();
        press("Entity Noise: ON");
        press("7");
        press("Reset Defaults");
        // Reset rebuilds the rows from defaults, so the entity-noise toggle reads ON again and
        // later presses act on the reset copy.
        assertEquals("Entity Noise: ON", labels().get(3));
        press("Entity Noise: ON");
        press("Done");
        assertFalse(config().entityNoise.enabled);
        // The layer pressed before the reset is back at 7, while the toggle pressed after it is
        // kept.
        assertEquals(7, config().worldNoiseLayer);
    }

    @Test
    void colourScreenSlidersAndPresetsWriteTheRuleColour() {
        open();
        Screen configScreen = GAME.screen;
        press("#55CCFF");
        assertEquals("World Noise Colour", GAME.screen.getTitle().getString());
        // Clicking the far right of the red slider moves it from 85 to 255, and the preview text
        // shows the new hex colour.
        click("Red: 85", 1.0D);
        assertTrue(drawnTexts().contains("#FFCCFF"));
        press("Red");
        assertTrue(labels().contains("Green: 58"));
        press("White");
        click("Blue: 255", 0.0D);
        // With blue at 0 after the white preset, the colour left is yellow, #FFFF00.
        assertEquals("Blue: 0", labels().get(2));
        GAME.screen.onClose();
        // Escape on the colour screen returns to the same config screen instance, whose colour
        // button already reads the edited value.
        assertSame(configScreen, GAME.screen);

        press("#FFFF00");
        press("Done");
        assertSame(configScreen, GAME.screen);
        press("Done");
        assertEquals(0xFFFF00, config().worldNoise.color);
    }

    @Test
    void sizeScreenSetsWidthLengthAndNearMissSourceAndResets() {
        open();
        Screen configScreen = GAME.screen;
        press("Size...");
        assertEquals("Indicator Size", GAME.screen.getTitle().getString());
        // Width goes to its top of 200% and length to its bottom of 50%, the same bounds the
        // config store clamps to.
        click("Width: 100%", 1.0D);
        click("Length: 100%", 0.0D);
        press("Near Miss Source: Projectile");
        assertEquals(List.of("Width: 200%", "Length: 50%", "Near Miss Source: Shooter"), labels().subList(0, 3));
        press("Done");
        assertSame(configScreen, GAME.screen);
        press("Done");
        assertEquals(200, config().indicatorWidth);
        assertEquals(50, config().indicatorLength);
        assertEquals(NearMissIndicatorSourceMode.SHOOTER, config().nearMissSourceMode);

        open();
        configScreen = GAME.screen;
        press("Size...");
        press("Reset Defaults");
        assertEquals(List.of("Width: 100%", "Length: 100%", "Near Miss Source: Projectile"), labels().subList(0, 3));
        GAME.screen.onClose();
        assertSame(configScreen, GAME.screen);
    }

    @Test
    void everyScreenDrawsItsTextOpaque() {
        open();
        assertOpaqueText();
        press("#55CCFF");
        assertOpaqueText();
        GAME.screen.onClose();
        press("Size...");
        assertOpaqueText();
    }

    private static void assertOpaqueText() {
        for (GuiGraphicsExtractor.Drawn call : drawn()) {
            // Any call that carries text must have full alpha; calls without text, such as fills,
            // are skipped, and the text of a failing call is the assertion message.
            assertTrue(call.text() == null || call.color() >>> 24 == 0xFF, call.text());
        }
    }

    private static void open() {
        CONTROLLER.openConfigScreen(GAME);
        tick();
    }

    private static List<String> labels() {
        return GAME.screen.children().stream().map(widget -> widget.getMessage().getString()).toList();
    }

    private static AbstractWidget widget(String label) {
        return GAME.screen.children().stream().filter(widget -> widget.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    private static void press(String label) {
        ((Button) widget(label)).onPress();
    }

    private static void click(String label, double value) {
        // The track is taken as inset 4 pixels on each side, so 0 clicks its left end and 1 its
        // right; for a slider 150 wide at x 10, a value of 1.0 clicks at 10 + 4 + 142 = 156.
        AbstractWidget slider = widget(label);
        ((AbstractSliderButton) slider).onClick(slider.getX() + 4 + value * (slider.getWidth() - 8));
    }

    private static List<GuiGraphicsExtractor.Drawn> drawn() {
        GuiGraphicsExtractor graphics = graphics();
        // The screen renders into a fresh graphics recorder with the mouse at the corner and a
        // partial tick of zero.
        GAME.screen.extractRenderState(graphics, 0, 0, 0.0F);
        return graphics.drawn;
    }

    private static List<String> drawnTexts() {
        return drawn().stream().map(GuiGraphicsExtractor.Drawn::text).toList();
    }
}
