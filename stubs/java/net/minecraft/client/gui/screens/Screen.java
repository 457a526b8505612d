// Stand-in of Minecraft (not the game itself): a screen with its widgets. init(width, height)
// rebuilds them; clicks go to the widget under the mouse, drags to the one clicked;
// Escape closes it when shouldCloseOnEsc.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected final Font font = minecraft.font;
    public int width;
    public int height;
    protected final List<Renderable> renderables = new ArrayList<>();
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget clicked;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        renderables.clear();
        children.clear();
        clicked = null;
        init();
    }

    protected void init() {
    }

    public void resize(int width, int height) {
        init(width, height);
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        for (Renderable r : List.copyOf(renderables)) {
            r.extractRenderState(guiGraphics, mouseX, mouseY, partialTicks);
        }
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget w : List.copyOf(children)) {
            if (w.mouseClicked(event, doubleClick)) {
                clicked = children.contains(w) ? w : null;
                return true;
            }
        }
        return false;
    }

    /**
     * The release reaches no widget here, unlike Minecraft, which passes it on to a child widget.
     */
    public boolean mouseReleased(MouseButtonEvent event) {
        clicked = null;
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (clicked != null) {
            clicked.mouseDragged(event, dragX, dragY);
            return true;
        }
        return false;
    }

    /**
     * Only Escape is handled here; no key reaches a widget, unlike Minecraft, which also passes
     * keys to the focused widget and moves focus with Tab.
     */
    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape() && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return false;
    }

    /** Called before a mouse press reaches the screen and after a scroll. */
    public void afterMouseAction() {
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
