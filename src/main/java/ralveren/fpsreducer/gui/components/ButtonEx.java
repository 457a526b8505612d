package ralveren.fpsreducer.gui.components;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * A plain button that can be built with its bounds directly.
 */
public class ButtonEx extends Button {
    /**
     * Bounds and press action go straight to Button's own constructor.
     */
    public ButtonEx(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }
}
