package ralveren.fpsreducer.gui.screen;

import ralveren.fpsreducer.config.Config;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

/**
 * Base of the mod's screens.
 */
public class GuiScreenEx extends Screen {
    protected GuiScreenEx(Component title) {
        super(title);
    }

    /**
     * Adds a widget that is drawn and clickable.
     */
    public <T extends AbstractWidget> T addWidget(T widget) {
        // The widget is both drawn and given input, unlike a widget that is only added.
        return addRenderableWidget(widget);
    }

    public String getStringOnOff(boolean on) {
        // These are the game's own keys, so the labels follow the game language.
        return I18n.get(on ? "options.on" : "options.off");
    }

    /**
     * Every control change is drawn in the next frame, so it passes here: a value moved off the
     * chosen preset makes the profile custom.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Runs before the widgets are drawn, so a drift from the preset shows on the profile
        // buttons in this same frame.
        Config.CURRENT.correctProfile();
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTicks);
    }
}
