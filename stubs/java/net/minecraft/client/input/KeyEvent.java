// Stand-in of Minecraft (not the game itself): a key press handed to a screen.
package net.minecraft.client.input;

import com.mojang.blaze3d.platform.InputConstants;

public record KeyEvent(int keycode) {
    public boolean isEscape() {
        return keycode == InputConstants.KEY_ESCAPE;
    }
}
