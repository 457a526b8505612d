/*
 * Runs the game's server entry point with a fresh temporary game directory, then asserts the mod's
 * init flag stayed false and no config/fpsreducer folder was created there.
 */
package ralveren.fpsreducer;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

class ServerLoadTest {
    @Test
    void aDedicatedServerRunsTheServerProxyAlone() throws Exception {
        Path dir = Files.createTempDirectory("server");
        Main.main(new String[] {"--gameDir", dir.toString()});
        assertFalse(FpsReducer.initComplete);
        assertFalse(Files.exists(dir.resolve("config/fpsreducer")));
    }
}
