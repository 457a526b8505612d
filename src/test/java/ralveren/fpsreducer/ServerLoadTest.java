package ralveren.fpsreducer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import ralveren.fpsreducer.proxy.ServerProxy;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

class ServerLoadTest {
    @Test
    void aDedicatedServerRunsTheServerProxyAlone() throws Exception {
        Path dir = Files.createTempDirectory("server");
        Main.main(new String[] {"--gameDir", dir.toString()});
        assertInstanceOf(ServerProxy.class, FpsReducer.proxy);
        assertFalse(FpsReducer.initComplete);
        assertFalse(Files.exists(dir.resolve("config/fpsreducer")));
    }
}
