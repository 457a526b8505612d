package ralveren.fpsreducer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import ralveren.fpsreducer.config.Config;

import java.nio.file.Files;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;

/** A start after the player chose their own settings. */
class PlayerChoiceTest {
    @Test
    void theChosenPlayerSettingsHoldAtTheNextStart() throws Exception {
        Game.dir = Files.createTempDirectory("game");
        Files.createDirectories(Game.dir.resolve("config/fpsreducer"));
        Files.writeString(Game.dir.resolve("config/fpsreducer/player-" + DigestUtils.md5Hex(Game.PLAYER.toString()) + ".toml"),
                "[general]\nidleFps = 7\n[player]\nusePlayerConfig = true\n");
        Game.start();
        assertSame(Config.PLAYER, Config.CURRENT);
        assertEquals(7, Config.CURRENT.idleFps);
    }
}
