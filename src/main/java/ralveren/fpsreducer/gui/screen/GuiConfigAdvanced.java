/*
 * Shows four extra settings of Config.CURRENT as a column of buttons, plus a Done button below
 * them. Each of the four buttons changes its field in place and then rebuilds its own label from
 * the new value. Closing returns to the screen that opened this one and writes the settings out.
 * Drawing puts the title above the first row, then hands over to the base screen.
 */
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
    /**
     * Restored as the current screen in onClose; the constructor stores it as given, without a
     * check.
     */
    private final Screen parentScreen;

    /**
     * Vertical pitch of the rows; with 20 px tall buttons it leaves a 4 px gap between them.
     */
    private final int gridHeight = 24;
    private final int BTN_W = 260;
    private final int BTN_W_DONE = 130;
    private final int BTN_OFFSET = 130; // x offset from screen center
    private final int TOP_OFFSET = 58; // y offset of the first row above screen center

    public GuiConfigAdvanced(Screen parent) {
        super(Component.translatable("fpsreducer.config.advanced.title"));
        this.parentScreen = parent;
    }

    @Override
    public void init() {
        super.init();
        // With a screen height of 240 this gives 120 - 58 = 62, so the rows sit at y 62, 86, 110
        // and 134, and Done at 62 + 96 + 4 = 162.
        int baseY = height/2 - TOP_OFFSET;

        this.addWidget(new ButtonEx(width/2 - BTN_OFFSET, baseY, BTN_W, 20, detectMovingText(),
            b->{
                // Cycles 0 → 1 → 2 → 0, so a click on the value 2 wraps back to 0; each value has
                // its own label key in detectMovingText.
                Config.CURRENT.detectMoving = (Config.CURRENT.detectMoving + 1) % 3;
                // The label is built once when the button is made, so without this call it would
                // keep showing the old value.
                b.setMessage(detectMovingText());
            }
        ));
        this.addWidget(new ButtonEx(width/2 - BTN_OFFSET, baseY + gridHeight, BTN_W, 20, onOffText("ignoreHoldButton", Config.CURRENT.ignoreHoldButton),
            b->{
                Config.CURRENT.ignoreHoldButton = !Config.CURRENT.ignoreHoldButton;
                b.setMessage(onOffText("ignoreHoldButton", Config.CURRENT.ignoreHoldButton));
            }
        ));
        this.addWidget(new ButtonEx(width/2 - BTN_OFFSET, baseY + gridHeight * 2, BTN_W, 20, onOffText("reducingInGameMenu", Config.CURRENT.reducingInGameMenu),
            b->{
                Config.CURRENT.reducingInGameMenu = !Config.CURRENT.reducingInGameMenu;
                b.setMessage(onOffText("reducingInGameMenu", Config.CURRENT.reducingInGameMenu));
            }
        ));
        this.addWidget(new ButtonEx(width/2 - BTN_OFFSET, baseY + gridHeight * 3, BTN_W, 20, onOffText("hudBehindChatBox", Config.CURRENT.hudBehindChatBox),
            b->{
                Config.CURRENT.hudBehindChatBox = !Config.CURRENT.hudBehindChatBox;
                b.setMessage(onOffText("hudBehindChatBox", Config.CURRENT.hudBehindChatBox));
            }
        ));
        // Centred on its own width: width/2 - 65, 130 px wide, and 4 px further down than the row
        // pitch alone would put it.
        this.addWidget(new ButtonEx(width/2 - BTN_W_DONE/2, baseY + gridHeight * 4 + 4, BTN_W_DONE, 20, Component.translatable("fpsreducer.config.menu.returnToGame"),
            b->{
                this.onClose();
            }
        ));
    }

    private Component detectMovingText() {
        // The current value is appended to the key, so each of 0, 1 and 2 needs its own
        // translation entry.
        return Component.nullToEmpty(I18n.get("fpsreducer.config.menu.detectMoving") + ": "
                + I18n.get("fpsreducer.config.menu.detectMoving." + Config.CURRENT.detectMoving));
    }

    private Component onOffText(String name, boolean value) {
        // The label key is the menu prefix plus name, followed by the shared on or off word from
        // the base screen.
        return Component.nullToEmpty(I18n.get("fpsreducer.config.menu." + name) + ": " + getStringOnOff(value));
    }

    @Override
    public void onClose() {
        // Done and Escape both return to the screen that opened this one, and save.
        this.minecraft.gui.setScreen(parentScreen);
        // The changes above only touch the settings in memory; this is the point where they are
        // written out, on Done and on Escape alike.
        Config.CURRENT.writeToConfigData();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The title sits 22 px above the first row, so it moves together with the buttons when the
        // screen height changes.
        guiGraphics.centeredText(this.font, this.title.getString(), this.width/2, this.height/2 - TOP_OFFSET - 22, 0xffffffff);
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTicks);
    }
}
