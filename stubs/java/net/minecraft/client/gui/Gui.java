// Stand-in of Minecraft (not the game itself): holds the open screen. setScreen posts
// ScreenEvent.Opening, then ScreenEvent.Closing for the screen it replaces, and inits the new one
// at the window's GUI-scaled size.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Gui {
    private final Minecraft mc;
    private Screen screen;

    public Gui(Minecraft mc) {
        this.mc = mc;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen newScreen) {
        Screen old = screen;
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(old, newScreen));
        if (old != null && old != newScreen) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
        }
    }
}
