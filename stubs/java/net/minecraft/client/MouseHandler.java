// Stand-in of Minecraft (not the game itself): mouse buttons, movement and scroll go to the open
// screen (clicks and scrolls after their ScreenEvent pre-events), or in game turn the player. As in
// the game, the screen's afterMouseAction runs before a press reaches it and after a scroll.
// Mixins may inject at the head of onButton, onMove and onScroll.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.Mixins;

public class MouseHandler {
    private final Minecraft mc;
    private double xpos;
    private double ypos;
    private boolean buttonHeld;

    public MouseHandler(Minecraft mc) {
        this.mc = mc;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    /**
     * Button and mods are ignored, so any button acts as left; Minecraft tells them apart.
     */
    public void onButton(long window, int button, int action, int mods) {
        if (Mixins.head(MouseHandler.class, "onButton", window, button, action, mods)) {
            return;
        }
        buttonHeld = action == 1;
        Screen screen = mc.gui.screen();
        if (screen != null) {
            MouseButtonEvent event = new MouseButtonEvent(xpos, ypos);
            if (action == 1) {
                screen.afterMouseAction();
                MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen));
                screen.mouseClicked(event, false);
            } else {
                screen.mouseReleased(event);
            }
        }
    }

    public void onMove(long window, double x, double y) {
        if (Mixins.head(MouseHandler.class, "onMove", window, x, y)) {
            return;
        }
        double dx = x - xpos;
        double dy = y - ypos;
        xpos = x;
        ypos = y;
        Screen screen = mc.gui.screen();
        if (screen == null) {
            mc.player.turn(dx, dy);
        } else if (buttonHeld) {
            screen.mouseDragged(new MouseButtonEvent(x, y), dx, dy);
        }
    }

    /**
     * Offsets reach no screen here; Minecraft hands them to mouseScrolled.
     */
    public void onScroll(long window, double xoffset, double yoffset) {
        if (Mixins.head(MouseHandler.class, "onScroll", window, xoffset, yoffset)) {
            return;
        }
        Screen screen = mc.gui.screen();
        if (screen != null) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(screen));
            screen.afterMouseAction();
        }
    }
}
