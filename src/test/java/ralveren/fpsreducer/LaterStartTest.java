/*
 * Builds a game folder as an earlier run would leave it: a file at the config root, a global file
 * in the mod folder, and a player file. Then it starts the game. Game starts the client only when
 * none exists yet, so these files take effect only if this class is the first in the JVM to start
 * it. The tests check that the player choice was kept and that the root file was moved aside.
 */
package ralveren.fpsreducer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import ralveren.fpsreducer.config.Config;

import java.nio.file.Files;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A start with the files an earlier game left: a global file in the folder and one at the root, and the player's choice. */
class LaterStartTest {
    @BeforeAll
    static void start() throws Exception {
        Game.dir = Files.createTempDirectory("game");
        Files.createDirectories(Game.dir.resolve("config/fpsreducer"));
        Files.writeString(Game.dir.resolve("config/fpsreducer-client.toml"), "old");
        Files.writeString(Game.dir.resolve("config/fpsreducer/fpsreducer-client.toml"), "[general]\nidleFps = 5\n");
        // The player file is named after the MD5 hex of the player UUID; it picks 7 and asks to be
        // used.
        Files.writeString(Game.dir.resolve("config/fpsreducer/player-" + DigestUtils.md5Hex(Game.PLAYER.toString()) + ".toml"),
                "[general]\nidleFps = 7\n[player]\nusePlayerConfig = true\n");
        Game.start();
    }

    @Test
    void theChosenPlayerSettingsHoldAtTheNextStart() {
        assertSame(Config.PLAYER, Config.CURRENT);
        assertEquals(7, Config.CURRENT.idleFps);
    }

    @Test
    void aFileLeftAtTheRootBecomesTheBackupWhenTheFolderHasOne() throws Exception {
        assertFalse(Files.exists(Game.dir.resolve("config/fpsreducer-client.toml")));
        // Because the folder already holds a global file, the root file's contents are kept only
        // as the backup, and the global settings come from the folder file.
        assertEquals("old", Game.file("oldConfig.bak"));
        assertEquals(5, Config.GLOBAL.idleFps);
    }
}
