package ralveren.fpsreducer.gui.screen;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.gui.components.ButtonEx;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

/**
 * The settings of the current set that the settings screen has no room for.
 */
public class GuiConfigAdvanced extends GuiScreenEx {
    private final Screen parentScreen;

    public GuiConfigAdvanced(Screen parent) {
        super(Component.translatable("fpsreducer.config.advanced.title"));
        this.parentScreen = parent;
    }

    @Override
    public void init() {
        super.init();
        int x = width / 2 - 130;
        int y = height / 2 - 58;

        this.addWidget(new ButtonEx(x, y, 260, 20, detectMovingText(), b -> {
            Config.CURRENT.detectMoving = (Config.CURRENT.detectMoving + 1) % 3;
            b.setMessage(detectMovingText());
        }));
        this.addWidget(new ButtonEx(x, y + 24, 260, 20, onOffText("ignoreHoldButton", Config.CURRENT.ignoreHoldButton), b -> {
            Config.CURRENT.ignoreHoldButton = !Config.CURRENT.ignoreHoldButton;
            b.setMessage(onOffText("ignoreHoldButton", Config.CURRENT.ignoreHoldButton));
        }));
        this.addWidget(new ButtonEx(x, y + 48, 260, 20, onOffText("reducingInGameMenu", Config.CURRENT.reducingInGameMenu), b -> {
            Config.CURRENT.reducingInGameMenu = !Config.CURRENT.reducingInGameMenu;
            b.setMessage(onOffText("reducingInGameMenu", Config.CURRENT.reducingInGameMenu));
        }));
        this.addWidget(new ButtonEx(x, y + 72, 260, 20, onOffText("hudBehindChatBox", Config.CURRENT.hudBehindChatBox), b -> {
            Config.CURRENT.hudBehindChatBox = !Config.CURRENT.hudBehindChatBox;
            b.setMessage(onOffText("hudBehindChatBox", Config.CURRENT.hudBehindChatBox));
        }));
        this.addWidget(new ButtonEx(x + 65, y + 100, 130, 20, Component.translatable("fpsreducer.config.menu.done"), b -> this.onClose()));
    }

    private Component detectMovingText() {
        return Component.nullToEmpty(I18n.get("fpsreducer.config.menu.detectMoving") + ": "
                + I18n.get("fpsreducer.config.menu.detectMoving." + Config.CURRENT.detectMoving));
    }

    private Component onOffText(String name, boolean value) {
        return Component.nullToEmpty(I18n.get("fpsreducer.config.menu." + name) + ": " + getStringOnOff(value));
    }

    @Override
    public void onClose() {
        // Done and Escape both return to the screen that opened this one, and save.
        this.minecraft.gui.setScreen(parentScreen);
        Config.CURRENT.writeToConfigData();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        guiGraphics.centeredText(this.font, this.title.getString(), this.width / 2, this.height / 2 - 80, 0xffffffff);
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTicks);
    }
}
