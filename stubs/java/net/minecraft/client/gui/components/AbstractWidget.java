// Stand-in of Minecraft (not the game itself): a widget with bounds, a message, hover state and a
// tooltip shown once the mouse has rested on it for the tooltip delay.
package net.minecraft.client.gui.components;

import java.time.Duration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private Component message;
    public boolean active = true;
    protected boolean isHovered;
    private Tooltip tooltip;
    private Duration tooltipDelay = Duration.ZERO;
    private long hoverStart;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public final void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        boolean hovered = isMouseOver(mouseX, mouseY);
        if (hovered && !isHovered) {
            hoverStart = System.currentTimeMillis();
        }
        isHovered = hovered;
        extractWidgetRenderState(guiGraphics, mouseX, mouseY, partialTicks);
        if (hovered && tooltip != null && System.currentTimeMillis() - hoverStart >= tooltipDelay.toMillis()) {
            // The tooltip is drawn as a bare line of text, not the game's framed tooltip box.
            guiGraphics.text(Minecraft.getInstance().font, tooltip.message().getString(), mouseX + 12, mouseY - 12, 0xFFFFFFFF);
        }
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks);

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /**
     * Focus is not tracked in this stub, so only hover counts; the game's widget also returns true
     * when focused.
     */
    public boolean isHoveredOrFocused() {
        return isHovered;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // No click sound is played, unlike the game's widget.
        if (active && isMouseOver(event.x(), event.y())) {
            onClick(event, doubleClick);
            return true;
        }
        return false;
    }

    public void onClick(MouseButtonEvent event, boolean doubleClick) {
    }

    protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
    }

    public void mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        onDrag(event, dragX, dragY);
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void setTooltipDelay(Duration delay) {
        this.tooltipDelay = delay;
    }
}
