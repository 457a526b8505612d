/*
 * A button drawn only as the vanilla checkbox sprite chosen from isChecked. A click runs the given
 * OnPress and leaves isChecked as it is, so the owner must call setIsChecked to change what is
 * shown.
 */
package ralveren.fpsreducer.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A checkbox whose state its owner sets; a click only runs its OnPress.
 */
public class CheckboxButtonEx extends Button {
    private static final Identifier CHECKBOX = Identifier.parse("widget/checkbox");
    private static final Identifier CHECKBOX_SELECTED = Identifier.parse("widget/checkbox_selected");
    private boolean isChecked;

    public CheckboxButtonEx(int x, int y, int width, int height, Component message, boolean isChecked, OnPress onPress) {
        super(x, y, width, height, message, onPress);
        this.isChecked = isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Only the sprite is drawn, stretched to the button's bounds; the message text does not
        // appear.
        guiGraphics.blitSprite(isChecked ? CHECKBOX_SELECTED : CHECKBOX, x, y, width, height);
    }
}
