// Stand-in of Minecraft (not the game itself): only event polling is kept of the render system.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.SDLEventHandler;

public class RenderSystem {
    public static void pollEvents(SDLEventHandler handler) {
        handler.poll();
    }
}
