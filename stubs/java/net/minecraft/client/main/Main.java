// Stand-in of Minecraft's launcher (not the game itself): `--gameDir DIR --uuid UUID`. Builds the
// game, loads the mods on the class path, and runs frames; the player's input is read from
// standard input, a line at a time (`wait MS` lets the game run that long before the next line).
// The end of input quits.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(".");
        UUID uuid = UUID.nameUUIDFromBytes("Player".getBytes());
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--uuid" -> uuid = UUID.fromString(args[i + 1]);
                default -> { }
            }
        }
        Minecraft mc = start(gameDir, uuid);
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("wait ")) {
                        Thread.sleep(Long.parseLong(line.substring(5).trim()));
                    } else {
                        mc.sdlEventHandler.submit(line);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mc.sdlEventHandler.submit("quit");
        });
        input.setDaemon(true);
        input.start();
        while (mc.isRunning()) {
            mc.runFrame();
        }
        System.exit(0);
    }

    /** Builds the game and loads the mods; then the world's loading screen closes. */
    public static Minecraft start(Path gameDir, UUID uuid) throws Exception {
        Minecraft mc = new Minecraft(uuid);
        ModLoader.loadMods(gameDir);
        mc.gui.setScreen(null);
        return mc;
    }
}
