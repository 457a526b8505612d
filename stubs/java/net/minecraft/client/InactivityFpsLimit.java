// Stand-in of Minecraft (not the game itself): the game's own inactivity option.
package net.minecraft.client;

public enum InactivityFpsLimit {
    MINIMIZED, AFK
}
