// Stand-in of Minecraft (not the game itself): one line of text ready to draw.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();
}
