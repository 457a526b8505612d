// Stand-in of Minecraft (not the game itself): frame timing handed to HUD layers.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
