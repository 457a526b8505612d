// Stand-in of Minecraft (not the game itself): the frame-rate limit the game runs at.
package com.mojang.blaze3d.platform;

public class FramerateLimitTracker {
    private volatile int framerateLimit;

    public FramerateLimitTracker(int framerateLimit) {
        this.framerateLimit = framerateLimit;
    }

    public void setFramerateLimit(int framerateLimit) {
        this.framerateLimit = framerateLimit;
    }

    /**
     * Unlike Minecraft's, returns the set value and ignores inactivity.
     */
    public int getFramerateLimit() {
        return framerateLimit;
    }
}
