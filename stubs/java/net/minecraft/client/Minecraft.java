// Stand-in of Minecraft's client (not the game itself): options, a user, a window, a world with a
// player from the start, and the frame loop: poll input, run the 20 ticks a second, draw the HUD
// layers and the open screen, wait in the frame limiter. It prints the frame limit and the master
// volume when they change, and on request what a frame drew.
package net.minecraft.client;

import com.mojang.blaze3d.platform.FramerateLimitTracker;
import com.mojang.blaze3d.platform.SDLEventHandler;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.gui.overlay.ForgeLayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final DebugScreenEntryList debugEntries = new DebugScreenEntryList();
    public final SDLEventHandler sdlEventHandler = new SDLEventHandler(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final List<ForgeLayer> layers = new ArrayList<>();
    public ClientLevel level = new ClientLevel();
    public LocalPlayer player = new LocalPlayer();
    private final User user;
    private final Window window = new Window();
    private final FramerateLimitTracker framerateLimitTracker;
    private volatile boolean running = true;
    private long nextTickMs = System.currentTimeMillis();
    private boolean printNextFrame;
    public List<String> lastFrame = List.of();
    private int shownLimit;
    private double shownVolume;

    /**
     * Takes only a profile id for the user, whereas the game's client is constructed from its
     * launch configuration.
     */
    public Minecraft(UUID profileId) {
        instance = this;
        user = new User(profileId);
        framerateLimitTracker = new FramerateLimitTracker(options.framerateLimit().get());
        shownLimit = framerateLimitTracker.getFramerateLimit();
        shownVolume = options.getSoundSourceOptionInstance(SoundSource.MASTER).get();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public Window getWindow() {
        return window;
    }

    public FramerateLimitTracker getFramerateLimitTracker() {
        return framerateLimitTracker;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void printNextFrame() {
        printNextFrame = true;
    }

    public void runFrame() {
        RenderSystem.pollEvents(sdlEventHandler);
        long now = System.currentTimeMillis();
        // Every 50 ms tick that is owed runs in this frame, and the backlog is dropped only when
        // more than a second late (e.g. 900 ms late runs 19 ticks); the game runs at most ten
        // ticks a frame.
        if (now - nextTickMs > 1000) {
            nextTickMs = now;
        }
        while (now >= nextTickMs) {
            nextTickMs += 50;
            player.aiStep(keyboardHandler.movementKeys(gui.screen() == null));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent.Pre());
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        for (ForgeLayer layer : layers) {
            layer.extract(graphics, DeltaTracker.ONE);
        }
        Screen screen = gui.screen();
        if (screen != null) {
            screen.extractRenderState(graphics, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), 0f);
        }
        lastFrame = graphics.drawn;
        if (printNextFrame) {
            printNextFrame = false;
            System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
            graphics.drawn.forEach(d -> System.out.println("  " + d));
        }
        int limit = framerateLimitTracker.getFramerateLimit();
        if (limit != shownLimit) {
            System.out.println("frame limit: " + (shownLimit = limit));
        }
        double volume = options.getSoundSourceOptionInstance(SoundSource.MASTER).get();
        if (volume != shownVolume) {
            System.out.printf("master volume: %.2f%n", shownVolume = volume);
        }
        FramerateLimiter.limitDisplayFPS(limit);
    }
}
