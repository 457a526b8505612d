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

    /** Clicks a slider, labelled by the text, at a fraction of its width. */
    private static void slide(String label, double fraction) {
        String line = drawn("\"" + label);
        int y = Integer.parseInt(line.substring(line.lastIndexOf(" at ") + 4).split("[ ,]")[1]);
        input("click " + (int) (83 + 4 + fraction * 252) + " " + y);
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
        input("key o", "click 25 5");
        assertEquals(2, Config.CURRENT.profile);
        assertNotNull(drawn("profile_buttons/eco_enabled"));
        click("FPS Reducer: ON");
        click("HUD: ON");
        click("Reduce FPS in background: ON");
        assertFalse(Config.CURRENT.enableFpsReducer || Config.CURRENT.hudEnabled || Config.CURRENT.reducingInBackground);
        assertNotNull(drawn("FPS Reducer: OFF"));
        assertNotNull(drawn("config_buttons/hud_config_disabled"));

        slide("Idle FPS", 1);
        assertEquals(60, Config.CURRENT.idleFps);
        slide("Volume in background", 1);
        assertFalse(Config.CURRENT.suppressSound);
        slide("GUI screen FPS", 1);
        assertEquals(0, Config.CURRENT.guiScreenFps);
        slide("No-action FPS", 0);
        assertEquals(10, Config.CURRENT.noActFps);
        slide("No-action time", 0);
        assertEquals(500, Config.CURRENT.noActTime);
        slide("Waiting time", 0.75);
        assertEquals(600, Config.CURRENT.waitingTime);
        for (String label : new String[] {"Idle FPS: 60", "Volume in background: OFF", "GUI screen FPS: OFF", "No-action FPS: 10",
                "No-action time: 0.5s", "Waiting time: 10m"}) {
            assertNotNull(drawn(label), label);
        }
        assertEquals(0, Config.CURRENT.profile);
        assertNull(drawn("_enabled"));

        input("click 45 5");
        assertEquals(3, Config.CURRENT.profile);
        assertEquals(60, Config.CURRENT.noActFps);
        assertTrue(Config.CURRENT.enableFpsReducer);
        assertNotNull(drawn("cool1_enabled"));
        assertEquals(1, Game.mc.lastFrame.stream().filter(d -> d.contains("_enabled")).count());

        click("Done");
        assertNull(Game.mc.gui.screen());
        assertTrue(Game.file("fpsreducer-client.toml").contains("profile = 3"));
    }

    @Test
    void theAdvancedOptionsChangeTheirSettingsAndDoneReturns() throws Exception {
        input("key o");
        click("Advanced options...");
        assertInstanceOf(GuiConfigAdvanced.class, Game.mc.gui.screen());
        click("Detect moving: Riding/Flying");
        click("Reduce while a button is held: OFF");
        click("Reduce soon in game menu: ON");
        click("Hide HUD behind chat: ON");
        assertNotNull(drawn("Detect moving: ON"));
        assertEquals(2, Config.CURRENT.detectMoving);
        assertTrue(Config.CURRENT.ignoreHoldButton);
        assertFalse(Config.CURRENT.reducingInGameMenu || Config.CURRENT.hudBehindChatBox);
        click("Done");
        assertInstanceOf(GuiConfigScreen.class, Game.mc.gui.screen());
        input("key escape");
        String file = Game.file("fpsreducer-client.toml");
        assertTrue(file.contains("detectMoving = 2") && file.contains("ignoreHoldButton = true") && file.contains("hudBehindChatBox = false"));
    }
}
