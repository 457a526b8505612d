/*
 * Starts the game with an older, hand-edited file at the config root, then checks the pieces the
 * mod registers and how that file's values are taken over. It also checks rewriting to disk,
 * reading back edits made on disk while the game runs, and switching between global and player
 * settings. Like the other test classes, it shares one running game and one settings store.
 */
package ralveren.fpsreducer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.config.Profile;
import ralveren.fpsreducer.gui.screen.GuiConfigScreen;
import ralveren.fpsreducer.handler.OverlayEventHandler;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loading in the client, and the settings files. */
class LoadTest {
    @BeforeAll
    static void start() throws Exception {
        // An older, hand-edited file left at the config root.
        Game.dir = Files.createTempDirectory("game");
        Files.createDirectories(Game.dir.resolve("config"));
        Files.writeString(Game.dir.resolve("config/fpsreducer-client.toml"),
                "[general]\nprofile = 2\nidleFps = 1\nnoActTime = 0\n[extra]\nhudColor = \"zz\"\nhudReductionColor = \"00ff00\"\n");
        Game.start();
    }

    @Test
    void loadsInTheClientWithEveryPartRegistered() throws Exception {
        assertTrue(FpsReducer.initComplete);
        String file = Game.file("fpsreducer-client.toml");
        // Each entry is written with its default into the folder file, including values the old
        // file lacked.
        for (String entry : new String[] {"enableFpsReducer = true", "suppressedVolume = 20", "hudScale = 1.0", "[hud.pos8]",
                "allowPlayerConfig = true", "cpuUsageThread = 0", "debugLog = false"}) {
            assertTrue(file.contains(entry), entry);
        }
        assertTrue(KeyMapping.ALL.contains(KeyBindingHelper.openGuiKey) && KeyMapping.ALL.contains(KeyBindingHelper.forceIdleKey));
        assertTrue(Game.mc.layers.contains(OverlayEventHandler.INSTANCE));
        // This input opens the settings from the mods list, the same route ScreenTest uses.
        Game.input("modconfig");
        assertInstanceOf(GuiConfigScreen.class, Game.mc.gui.screen());
        Game.input("key escape");
    }

    @Test
    void olderAndHandEditedValuesAreBroughtIntoWhatTheScreensUse() throws Exception {
        assertFalse(Files.exists(Game.dir.resolve("config/fpsreducer-client.toml")));
        // The too-low values are raised to 2 and 500.
        assertEquals(2, Config.GLOBAL.idleFps);
        assertEquals(500, Config.GLOBAL.noActTime);
        // ECO with a drifted value is custom now
        assertEquals(Profile.PROFILE_CUSTOM, Config.GLOBAL.profile);
        // The unreadable "zz" falls back to F0F0F0, and both colours gain a full alpha byte.
        assertEquals(0xFFF0F0F0, Config.GLOBAL.hudColor);
        assertEquals(0xFF00FF00, Config.GLOBAL.hudReductionColor);
        // Opening and closing the screen writes the colours back as upper-case hex without alpha.
        Game.input("key o", "key escape");
        String file = Game.file("fpsreducer-client.toml");
        assertTrue(file.contains("hudColor = \"F0F0F0\"") && file.contains("hudReductionColor = \"00FF00\""), file);
    }

    @Test
    void anEditOnDiskWhileRunningIsReadBack() throws Exception {
        Path path = Game.dir.resolve("config/fpsreducer/fpsreducer-client.toml");
        // Frames run first so the edit below comes after the game's own writes; then the poll
        // allows up to 10 s for the reread.
        Game.run(1500);
        Files.writeString(path, Files.readString(path).replaceAll("suppressedVolume = \\d+", "suppressedVolume = 55"));
        assertTrue(Game.runUntil(10000, () -> Config.GLOBAL.suppressedVolume == 55));
    }

    @Test
    void playerSettingsAreMadeFromTheGlobalOnesAndSwitchedBothWays() throws Exception {
        Game.input("key o");
        // The button names the set in use, so clicking Global config switches to the player set,
        // which starts as a copy of the global values.
        Game.click("Global config");
        assertSame(Config.PLAYER, Config.CURRENT);
        assertEquals(Config.GLOBAL.waitingTime, Config.PLAYER.waitingTime);
        String name = "player-" + DigestUtils.md5Hex(Game.PLAYER.toString()) + ".toml";
        assertTrue(Game.file(name).contains("usePlayerConfig = true"));
        // A change made while the player set is in use leaves the global set as it was.
        Game.click("FPS Reducer: ON");
        assertFalse(Config.PLAYER.enableFpsReducer);
        assertTrue(Config.GLOBAL.enableFpsReducer);

        Game.click("Player config");
        assertSame(Config.GLOBAL, Config.CURRENT);
        assertTrue(Game.file(name).contains("usePlayerConfig = false"));
        assertTrue(Game.drawn("FPS Reducer: ON") != null);

        // With player settings disallowed, the same click leaves the global set in use; the flag
        // is restored afterwards for later tests.
        Config.GLOBAL.allowPlayerConfig = false;
        Game.input("key escape", "key o");
        Game.click("Global config");
        assertSame(Config.GLOBAL, Config.CURRENT);
        Game.input("key escape");
        Config.GLOBAL.allowPlayerConfig = true;
    }
}
