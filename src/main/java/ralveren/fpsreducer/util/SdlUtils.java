/*
 * Reports whether the game window currently has input focus.
 */
package ralveren.fpsreducer.util;

import net.minecraft.client.Minecraft;

public class SdlUtils {
    public static boolean isWindowFocused() {
        return Minecraft.getInstance().getWindow().isFocused();
    }
}
