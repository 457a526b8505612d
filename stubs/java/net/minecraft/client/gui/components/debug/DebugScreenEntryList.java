// Stand-in of Minecraft (not the game itself): whether the debug overlay (F3) shows.
package net.minecraft.client.gui.components.debug;

public class DebugScreenEntryList {
    private boolean overlayVisible;

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    public void toggleOverlay() {
        overlayVisible = !overlayVisible;
    }
}
