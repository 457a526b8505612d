// Stand-in of Minecraft (not the game itself): waits out the rest of a frame at the given limit,
// handling input while it waits; 260 is unlimited. Mixins may inject at its head.
package net.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.concurrent.locks.LockSupport;

import net.minecraftforge.fml.Mixins;

public class FramerateLimiter {
    private static long lastFrameTime = System.nanoTime();

    public static void limitDisplayFPS(int limit) {
        if (Mixins.head(FramerateLimiter.class, "limitDisplayFPS", limit)) {
            return;
        }
        long wakeupTime = lastFrameTime + (limit >= 260 ? 0 : 1000000000L / limit);
        long now;
        while ((now = System.nanoTime()) < wakeupTime) {
            RenderSystem.pollEvents(Minecraft.getInstance().sdlEventHandler);
            LockSupport.parkNanos(Math.min(wakeupTime - now, 5000000L));
        }
        lastFrameTime = now;
    }
}
