/*
 * Plays the settings screen and the advanced options with clicks and drags at computed positions.
 * It then checks Config.CURRENT, the drawn labels and icons, and the saved file. Sliders are found
 * through their drawn label: the label gives the row, and a fixed left edge and width give the x
 * position. Any change that moves a value away from the chosen profile turns the profile into
 * custom, shown as 0.
 */
package ralveren.fpsreducer;

import static ralveren.fpsreducer.Game.click;
import static ralveren.fpsreducer.Game.drawn;
import static ralveren.fpsreducer.Game.input;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.gui.screen.GuiConfigAdvanced;
import ralveren.fpsreducer.gui.screen.GuiConfigScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The settings screen and the advanced options, played with the mouse. */
class ScreenTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    /** Where a slider, labelled by the text, is at a fraction of its width. */
    private static String sliderAt(String label, double fraction) {
        String line = drawn("\"" + label);
        int y = Integer.parseInt(line.substring(line.lastIndexOf(" at ") + 4).split("[ ,]")[1]);
        // The track starts at 83 + 4 and is 252 px wide: a fraction of 0.5 gives 87 + 126 = 213,
        // and 0.2 gives 137 after truncation.
        return (int) (83 + 4 + fraction * 252) + " " + y;
    }

    private static void slide(String label, double fraction) {
        input("click " + sliderAt(label, fraction));
    }

    @Test
    void theSettingsScreenOpensByItsKeyAndFromTheModsList() {
        input("key o");
        assertInstanceOf(GuiConfigScreen.class, Game.mc.gui.screen());
        input("key escape", "modconfig");
        assertInstanceOf(GuiConfigScreen.class, Game.mc.gui.screen());
        input("key escape");
        assertNull(Game.mc.gui.screen());
    }

    @Test
    void everyControlChangesTheSettingsAndAnyDriftMakesTheProfileCustom() throws Exception {
        // The profile button at 25,5 selects profile 2, whose ECO icon is then drawn as enabled.
        input("key o", "click 25 5");
        assertEquals(2, Config.CURRENT.profile);
        assertNotNull(drawn("profile_buttons/eco_enabled"));
        // a drag ends with a release, after which the game tells the screen nothing
        input("move " + sliderAt("Idle FPS", 0.2));
        Game.run(100);
        input("down " + sliderAt("Idle FPS", 0.2), "move " + sliderAt("Idle FPS", 0.5), "up " + sliderAt("Idle FPS", 0.5));
        Game.run(200);
        assertNull(drawn("_enabled"));
        input("key escape");
        // The drag to half the Idle FPS slider stored 31, and the change made the profile custom.
        assertTrue(Game.file("fpsreducer-client.toml").contains("profile = 0") && Game.file("fpsreducer-client.toml").contains("idleFps = 31"));

        input("key o");
        click("FPS Reducer: ON");
        click("HUD: ON");
        click("Reduce FPS in background: ON");
        assertFalse(Config.CURRENT.enableFpsReducer || Config.CURRENT.hudEnabled || Config.CURRENT.reducingInBackground);
        assertNotNull(drawn("FPS Reducer: OFF"));
        assertNotNull(drawn("config_buttons/hud_config_disabled"));

        slide("Idle FPS", 1);
        // Pushed to its right end, the Idle FPS slider stores 60; the volume and GUI screen FPS
        // sliders switch off there instead.
        assertEquals(60, Config.CURRENT.idleFps);
        slide("Volume in background", 1);
        assertFalse(Config.CURRENT.suppressSound);
        slide("GUI screen FPS", 1);
        assertEquals(0, Config.CURRENT.guiScreenFps);
        slide("No-action FPS", 0);
        // At their left ends the no-action sliders store 10 fps and 500 ms.
        assertEquals(10, Config.CURRENT.noActFps);
        slide("No-action time", 0);
        assertEquals(500, Config.CURRENT.noActTime);
        for (String label : new String[] {"Idle FPS: 60", "Volume in background: OFF", "GUI screen FPS: OFF", "No-action FPS: 10",
                "No-action time: 0.5s"}) {
            assertNotNull(drawn(label), label);
        }
        assertEquals(0, Config.CURRENT.profile);
        assertNull(drawn("_enabled"));
        // The button at 45,5 picks profile 3, which sets its own values, turns the reducer back on
        // and leaves exactly one enabled icon.
        input("click 45 5");
        assertEquals(3, Config.CURRENT.profile);
        assertEquals(60, Config.CURRENT.noActFps);
        assertTrue(Config.CURRENT.enableFpsReducer);
        assertNotNull(drawn("cool1_enabled"));
        assertEquals(1, Game.mc.lastFrame.stream().filter(d -> d.contains("_enabled")).count());

        // The screen was opened with its key, so Done closes it to the game and saves.
        click("Done");
        assertNull(Game.mc.gui.screen());
        assertTrue(Game.file("fpsreducer-client.toml").contains("profile = 3"));
    }

    @Test
    void theWaitingTimeStepsWidenAsTheTimeGrows() throws Exception {
        // 5 s steps up to a minute, 30 s up to ten minutes, 5 min up to an hour: 40 positions
        String[][] fractionLabelSeconds = {{"0.15", "30s", "30"}, {"0.5", "5m", "300"}, {"0.9", "40m", "2400"}};
        // Each step sets a fraction of the Waiting time slider and expects the shown label and the
        // saved seconds; 0.9 gives 40m, saved as 2400.
        for (String[] step : fractionLabelSeconds) {
            input("key o");
            slide("Waiting time", Double.parseDouble(step[0]));
            assertNotNull(drawn("Waiting time: " + step[1]), step[1]);
            input("key escape");
            assertTrue(Game.file("fpsreducer-client.toml").contains("waitingTime = " + step[2]), step[2]);
        }
    }

    @Test
    void theAdvancedOptionsChangeTheirSettingsAndDoneReturns() throws Exception {
        input("key o");
        click("Advanced options...");
        assertInstanceOf(GuiConfigAdvanced.class, Game.mc.gui.screen());
        // Each label shows the value before the click; detectMoving goes from 1 to 2, shown as ON.
        click("Detect moving: Riding/Flying");
        click("Reduce while a button is held: OFF");
        click("Reduce soon in game menu: ON");
        click("Hide HUD behind chat: ON");
        assertNotNull(drawn("Detect moving: ON"));
        assertEquals(2, Config.CURRENT.detectMoving);
        assertTrue(Config.CURRENT.ignoreHoldButton);
        assertFalse(Config.CURRENT.reducingInGameMenu || Config.CURRENT.hudBehindChatBox);
        // Done leads back to the settings screen that opened the advanced options.
        click("Done");
        assertInstanceOf(GuiConfigScreen.class, Game.mc.gui.screen());
        input("key escape");
        // The changed advanced values were saved, and the profile became custom because of them.
        String file = Game.file("fpsreducer-client.toml");
        assertTrue(file.contains("detectMoving = 2") && file.contains("ignoreHoldButton = true") && file.contains("hudBehindChatBox = false")
                && file.contains("profile = 0"));
    }
}
