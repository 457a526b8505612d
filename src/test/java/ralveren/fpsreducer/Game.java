package ralveren.fpsreducer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/**
 * Starts the stand-in game with the mod as the launcher does (once per test JVM) and plays it:
 * input lines as the player types them, frames for a while, and what the last frame drew.
 */
public class Game {
    /**
     * Fixed, so a test can write the player's file name before the game starts.
     */
    public static final UUID PLAYER = UUID.fromString("00000000-0000-0000-0000-000000000001");
    public static Path dir;
    public static Minecraft mc;

    public static Minecraft start() throws Exception {
        if (mc == null) {
            // Set dir before the first start to seed files. Once the game has started in this JVM,
            // changing it has no effect on the game.
            if (dir == null) {
                dir = Files.createTempDirectory("game");
            }
            mc = Main.start(dir, PLAYER);
        }
        return mc;
    }

    /** Each line is handled at the start of the next frame. */
    public static void input(String... lines) {
        for (String line : lines) {
            mc.sdlEventHandler.submit(line);
            // One frame per line, so each line is handled before the next is sent.
            mc.runFrame();
        }
        // One more frame, so the effect of the last line is in lastFrame.
        mc.runFrame();
    }

    public static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Wall-clock time, so the number of frames depends on how fast the machine is.
        while (System.currentTimeMillis() < end) {
            mc.runFrame();
        }
    }

    /** Runs frames until the condition holds, at most ms long; returns whether it held. */
    public static boolean runUntil(long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        // Checked before each frame. A condition already true runs no frames.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            mc.runFrame();
        }
        // Checked again after the deadline, since the last frame may have made it true.
        return condition.getAsBoolean();
    }

    public static int limit() {
        return mc.getFramerateLimitTracker().getFramerateLimit();
    }

    /** The draw line of the last frame that contains the text, or null. */
    public static String drawn(String text) {
        return mc.lastFrame.stream().filter(d -> d.contains(text)).findFirst().orElse(null);
    }

    /** Points at the text drawn on the last frame and clicks it, as the player clicks the button it labels. */
    public static void click(String text) {
        String line = drawn("\"" + text + "\"");
        // A draw line ends with "at x,y ...". From "at 2,2 color FFF0F0F0" this takes 2 and 2.
        String[] at = line.substring(line.lastIndexOf(" at ") + 4).split("[ ,]");
        // 1 px inside, so the click falls on the text and not on its edge.
        String xy = (Integer.parseInt(at[0]) + 1) + " " + (Integer.parseInt(at[1]) + 1);
        input("click " + xy);
    }

    public static String file(String name) throws Exception {
        // The settings files live in config/fpsreducer.
        return Files.readString(dir.resolve("config/fpsreducer").resolve(name));
    }
}
