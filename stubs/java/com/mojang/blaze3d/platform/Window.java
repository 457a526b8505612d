// Stand-in of Minecraft (not the game itself): the game window, GUI-scaled, with its focus.
package com.mojang.blaze3d.platform;

public class Window {
    private volatile boolean focused = true;

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Fixed here; Minecraft derives it from window size and GUI scale.
     */
    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
