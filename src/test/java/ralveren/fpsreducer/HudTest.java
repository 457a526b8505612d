/*
 * Checks the HUD text and the position screen by reading the draw lines of the last frame. Each
 * line carries the quoted text, " at x,y" and a colour, and the helpers parse them. Screen
 * positions and character widths assume a fixed 6 px per character. Config.CURRENT is shared, so
 * the tests put back what they change.
 */
package ralveren.fpsreducer;

import static ralveren.fpsreducer.Game.click;
import static ralveren.fpsreducer.Game.drawn;
import static ralveren.fpsreducer.Game.input;
import static ralveren.fpsreducer.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.gui.screen.GuiConfigScreen;
import ralveren.fpsreducer.gui.screen.GuiHudPosAdjuster;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The HUD, and its position screen. */
class HudTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    /** x and y of a drawn line. */
    private static int[] at(String line) {
        // Reads what follows the last " at ", split on spaces or commas; "… at 2,20 color FF…"
        // gives {2, 20}.
        String[] xy = line.substring(line.lastIndexOf(" at ") + 4).split("[ ,]");
        return new int[] {Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
    }

    @Test
    void theHudShowsTheReadingsOfHudInfoInTheColourAndPreTextOfTheMode() {
        run(1100);
        assertTrue(drawn("\"FPS: ").endsWith("at 2,2 color FFF0F0F0"), drawn("\"FPS: "));
        // Mode 6 adds the limit after the FPS, a CPU line and a TPS line drawn 18 px lower.
        Config.CURRENT.hudInfo = 6;
        run(1100);
        assertNotNull(drawn(" / 120\" at 2,2"));
        assertNotNull(drawn("\"CPU: "));
        assertTrue(drawn("\"TPS: ").contains("at 2,20"));
        input("key i");
        // The force-idle key switches the HUD to its reduction colour and the ECO pre-text.
        assertTrue(drawn("\"ECO: ").endsWith("color FF00F000"), drawn("\"ECO: "));
        // The move ends the forced idle state before the next step.
        input("move 1 1");
        Config.CURRENT.hudInfo = 1;
        run(1100);
        assertNull(drawn("\"CPU: "));
    }

    @Test
    void theHudHidesWhenOffUnderTheDebugOverlayAndBehindAnOpenChat() {
        input("key f3");
        assertNull(drawn("\"FPS: "));
        // The second F3 closes the debug overlay and t opens the chat, which hides the HUD again.
        input("key f3", "key t");
        assertNull(drawn("\"FPS: "));
        input("key escape");
        assertNotNull(drawn("\"FPS: "));
        Config.CURRENT.hudEnabled = false;
        input("move 2 2");
        assertNull(drawn("\"FPS: "));
        Config.CURRENT.hudEnabled = true;
    }

    @Test
    void thePositionScreenMovesTheHudAndSavesEveryChange() throws Exception {
        // Opens the settings screen and clicks the button that opens the position screen.
        input("key o", "click 330 35");
        assertInstanceOf(GuiHudPosAdjuster.class, Game.mc.gui.screen());
        // lower-right reference point: right-aligned, 2 px in from the corner
        input("click 420 233");
        assertEquals(5, Config.CURRENT.curHudPos.id);
        String fps = drawn("\"FPS: ");
        int[] xy = at(fps);
        // Text width is 6 px times the number of characters between the quotes; "FPS: 60" gives 7
        // × 6 = 42.
        int width = 6 * (fps.indexOf("\" at") - fps.indexOf('"') - 1);
        assertEquals(425, xy[0] + width);
        assertEquals(229, xy[1]);
        assertTrue(Game.file("fpsreducer-client.toml").contains("hudReferencePos = 5"));

        // Starting from the default -2,-2, d moves the HUD one pixel right and w one pixel up.
        input("key d", "key w");
        assertEquals(-1, Config.CURRENT.curHudPos.offsetX);
        assertEquals(-3, Config.CURRENT.curHudPos.offsetY);
        // Presses 3 px inside the text and releases 10 px left and 20 px higher, so the offsets go
        // from -1,-3 to -11,-23.
        input("move " + (xy[0] + 3) + " " + (xy[1] + 3), "down " + (xy[0] + 3) + " " + (xy[1] + 3),
                "move " + (xy[0] - 7) + " " + (xy[1] - 17), "up " + (xy[0] - 7) + " " + (xy[1] - 17));
        assertEquals(-11, Config.CURRENT.curHudPos.offsetX);
        assertEquals(-23, Config.CURRENT.curHudPos.offsetY);
        assertTrue(Game.file("fpsreducer-client.toml").contains("offsetX = -11"));

        click("FPS");
        assertEquals(2, Config.CURRENT.hudInfo);
        // The button labelled Right changes the alignment from 2 to 0; Reset puts it back to 2 and
        // resets offsetX to -2.
        click("Align: Right");
        assertEquals(0, Config.CURRENT.curHudPos.alignment);
        click("Reset");
        assertEquals(2, Config.CURRENT.curHudPos.alignment);
        assertEquals(-2, Config.CURRENT.curHudPos.offsetX);
        // upper-centre reference point: centred
        input("click 213 5");
        String centred = drawn("\"FPS: ");
        // Centred: left x plus half the width (3 px per character) lands on 213.
        assertEquals(213, at(centred)[0] + 3 * (centred.indexOf("\" at") - centred.indexOf('"') - 1));
        click("Scale: 1.0");
        assertTrue(Config.CURRENT.hudScale < 1.0);
        // Done returns to the settings screen, and the file already holds the new scale.
        click("Done");
        assertInstanceOf(GuiConfigScreen.class, Game.mc.gui.screen());
        assertTrue(Game.file("fpsreducer-client.toml").contains("hudScale = " + Config.CURRENT.hudScale));
        input("key escape");
    }
}
