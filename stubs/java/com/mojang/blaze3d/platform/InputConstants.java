// Stand-in of Minecraft (not the game itself): key codes (SDL's) and the key of a mapping.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 27;
    public static final int KEY_SPACE = 32;
    public static final int KEY_F3 = 0x4000003C;
    public static final int KEY_LSHIFT = 0x400000E1;

    public record Key(int getValue) {
    }
}
