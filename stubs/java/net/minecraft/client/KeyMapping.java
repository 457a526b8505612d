// Stand-in of Minecraft (not the game itself): a key whose presses are counted (its name and
// category are for the controls screen, which the stand-in lacks).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new CopyOnWriteArrayList<>();
    private final InputConstants.Key key;
    private int clickCount;

    /**
     * Unlike Minecraft, this keeps no name and never joins ALL.
     */
    public KeyMapping(String name, int keyCode, String category) {
        this.key = new InputConstants.Key(keyCode);
    }

    public static void click(int keyCode) {
        for (KeyMapping k : ALL) {
            if (k.key.getValue() == keyCode) {
                k.clickCount++;
            }
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public InputConstants.Key getKey() {
        return key;
    }
}
