// Stand-in of Minecraft (not the game itself): colour helpers.
package net.minecraft.util;

public class ARGB {
    public static int opaque(int color) {
        return color | 0xFF000000;
    }

    public static int transparent(int color) {
        return color & 0x00FFFFFF;
    }
}
