/*
 * An ImageButton whose sprite depends on its own selected flag rather than its active state, so it
 * shows the enabled or disabled sprite while still taking clicks. SelectButtons in the same
 * package clears the flag directly.
 */
package ralveren.fpsreducer.gui.components;

import java.time.Duration;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.network.chat.Component;

/**
 * A sprite button that stays clickable: selected it shows its enabled sprite, otherwise its
 * disabled one, highlighted while the mouse is over it.
 */
public class TexturedButtonEx extends ImageButton {
    /**
     * Package-private so SelectButtons.resetAll can clear it; nothing here sets it after
     * construction.
     */
    boolean selected;

    public TexturedButtonEx(int x, int y, int width, int height, WidgetSprites sprites, OnPress onPress, Component message, boolean selected) {
        super(x, y, width, height, sprites, onPress, message);
        this.selected = selected;
    }

    public TexturedButtonEx setTooltip(Component tooltip) {
        setTooltip(Tooltip.create(tooltip));
        return this;
    }

    public TexturedButtonEx setTooltipWait(Duration wait) {
        setTooltipDelay(wait);
        return this;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // selected is passed as the enabled argument of WidgetSprites.get, and hover or focus as
        // the highlight, so both unselected and selected buttons light up under the mouse.
        guiGraphics.blitSprite(sprites.get(selected, isHoveredOrFocused()), x, y, width, height);
    }
}
