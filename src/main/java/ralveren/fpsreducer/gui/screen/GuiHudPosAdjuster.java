/*
 * Builds a screen for placing the HUD. Eight checkboxes on the screen edges choose the anchor. A
 * button column cycles the info mode and the alignment, sets the scale, resets or returns.
 * Dragging the HUD box or nudging it with keys shifts the stored offset. Each change writes to
 * Config.CURRENT and is persisted by writeToConfigData. Most changes then call reinitGui, which
 * rebuilds every widget from the new config through resize. The column is placed in the half
 * opposite the HUD and is re-checked every frame.
 */
package ralveren.fpsreducer.gui.screen;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.gui.Hud;
import ralveren.fpsreducer.gui.HudPos;
import ralveren.fpsreducer.gui.components.ButtonEx;
import ralveren.fpsreducer.gui.components.CheckboxButtonEx;
import ralveren.fpsreducer.gui.components.GuiLabelEx;
import ralveren.fpsreducer.gui.components.GuiSlider;

import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiHudPosAdjuster extends GuiScreenEx {
    private Minecraft mc = Minecraft.getInstance();
    private Screen parentScreen;
    /**
     * Screen coordinates of the press that started a drag. Drag and release deltas are measured
     * from here.
     */
    private double clickedPosX;
    private double clickedPosY;
    /**
     * True only between a press on the HUD box and the next release. While set, clicks are not
     * passed to widgets and key nudges are skipped.
     */
    private boolean dragging;

    /**
     * The layout placeButtons last used. Each frame compares it with getButtonsPos to see whether
     * the HUD has crossed the vertical midpoint.
     */
    private int buttonsPos;
    private static final int BTNPOS_UPPER = 0;
    private static final int BTNPOS_LOWER = 1;

    private final int boxWidth = 11;

    // button ids
    private static final int BTN_HUDINFO  = 10;
    private static final int BTN_ALIGN    = 11;
    private static final int BTN_RESET    = 12;
    private static final int BTN_DONE     = 13;

    /**
     * These labels are drawn by renderLabels, not through the widget list. resize clears the list
     * so that each rebuild adds a single description label.
     */
    protected List<GuiLabelEx> labelList = Lists.newArrayList();


    public GuiHudPosAdjuster(Screen screen) {
        super(Component.translatable("fpsreducer.config.hudposadjuster.screen.title"));
        parentScreen = screen;
    }


    @Override
    public void init() {
        super.init();

        // checkbox ids 1..8 go clockwise from the upper-left corner
        Component emptyChkboxTxt = Component.nullToEmpty("");
        // Integer halves centre the boxes. With width 427, (427 - 11) / 2 = 208, so the 11px box
        // spans 208..218 on the top edge.
        addWidget(new CheckboxButtonEx(      0,             0, this.boxWidth, this.boxWidth, emptyChkboxTxt, isSelected(1), (check)->{actionPerformed(check, 1);}));
        addWidget(new CheckboxButtonEx((width - this.boxWidth) / 2,             0, this.boxWidth, this.boxWidth, emptyChkboxTxt, isSelected(2), (check)->{actionPerformed(check, 2);}));
        addWidget(new CheckboxButtonEx( width - this.boxWidth,             0, this.boxWidth, this.boxWidth, emptyChkboxTxt, isSelected(3), (check)->{actionPerformed(check, 3);}));
        addWidget(new CheckboxButtonEx( width - this.boxWidth, (height - this.boxWidth) / 2, this.boxWidth, this.boxWidth, emptyChkboxTxt, isSelected(4), (check)->{actionPerformed(check, 4);}));
        addWidget(new CheckboxButtonEx( width - this.boxWidth,        height - this.boxWidth, this.boxWidth, this.boxWidth, emptyChkboxTxt, isSelected(5), (check)->{actionPerformed(check, 5);}));
        addWidget(new CheckboxButtonEx((width - this.boxWidth) / 2,        height - this.boxWidth, this.boxWidth, this.boxWidth, emptyChkboxTxt, isSelected(6), (check)->{actionPerformed(check, 6);}));
        addWidget(new CheckboxButtonEx(               0,        height - this.boxWidth, this.boxWidth, this.boxWidth, emptyChkboxTxt, isSelected(7), (check)->{actionPerformed(check, 7);}));
        addWidget(new CheckboxButtonEx(               0, (height - this.boxWidth) / 2, this.boxWidth, this.boxWidth, emptyChkboxTxt, isSelected(8), (check)->{actionPerformed(check, 8);}));

        // Stored so that extractRenderState can detect a later change of half.
        buttonsPos = getButtonsPos();
        placeButtons(buttonsPos);
    }

    /**
     * Uses the current scaled window size, so nothing changes size. The overridden resize empties
     * labelList before the rebuild re-runs init.
     */
    private void reinitGui() {
        // call resize to reset the gui.
        resize(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
    }

    /**
     * Lays out a 310px block: a 100px button column on the left and the wrapped description to its
     * right. The label width is 310 - (102 + 10) = 198. Rows are 22px apart: a 20px button plus a
     * 2px gap.
     */
    private void placeButtons(int pos) {
        int space = 10;
        int btnWidth = 100;
        int btnHeight = 20;
        int gridWidth = btnWidth + 2;
        int gridHeight = btnHeight + 2;
        int entireWidth = 310;
        int labelWidth = entireWidth - (gridWidth + space);

        int ox, oy;

        switch (pos) {
            case BTNPOS_LOWER:
                ox = (width - entireWidth) / 2;
                // Starts just below the centre. With height 240, oy = 120 + 11 - 3 = 128, and the
                // fifth row ends at 128 + 4*22 + 20 = 236.
                oy = height / 2 + this.boxWidth - 3;
                break;
            case BTNPOS_UPPER: default:
                ox = (width - entireWidth) / 2;
                // An oy of 12 keeps the first row below the 11px top-edge checkboxes. Any unknown
                // pos falls back to this layout.
                oy = 12;
                break;
        }

        {   // add label
            // One label line is added for each wrapped line of the translated description.
            List<FormattedCharSequence> desc = font.split(Component.nullToEmpty(I18n.get("fpsreducer.config.hudPosAdj.description")), labelWidth);
            GuiLabelEx guiLabel = new GuiLabelEx(font, 20, ox + gridWidth + space, oy + 1, labelWidth, 10, -1);
            for (FormattedCharSequence line : desc) {
                guiLabel.addLine(line);
            }
            labelList.add(guiLabel);
        }

        // gui buttons
        addWidget(ButtonEx.builder(Component.translatable("fpsreducer.config.hudPosAdj.hudInfo." + Config.CURRENT.hudInfo), (button)->{actionPerformed(button, BTN_HUDINFO);})
                .bounds(ox, oy, btnWidth, btnHeight).build());
        Button btnAlign = ButtonEx.builder(Component.translatable("fpsreducer.config.hudPosAdj.alignment." + Config.CURRENT.curHudPos.alignment), (button)->{actionPerformed(button, BTN_ALIGN);})
                .bounds(ox, oy + gridHeight, btnWidth, btnHeight).build();
        // The button is disabled while hudInfo is 0. The hudInfo cycle below never returns to 0,
        // because it wraps 6 to 1.
        btnAlign.active = Config.CURRENT.hudInfo != 0;
        addWidget(btnAlign);

        // hudScale slider
        addWidget(new GuiSlider(ox, oy + gridHeight * 2, btnWidth, btnHeight,
                I18n.get("fpsreducer.config.menu.hudScale") + ": ", "",
                0.1f, 2.0, Config.CURRENT.hudScale, true, true, (slider)->{
            // Truncates toward zero to one decimal: a slider value of 1.37 gives (int)13.7 = 13,
            // so 1.3. Nothing is saved here; the value is persisted when a later action calls
            // writeToConfigData.
            Config.CURRENT.hudScale = (int)(slider.getValue() * 10.0) / 10.0;
        }, null, null));

        addWidget(ButtonEx.builder(Component.translatable("fpsreducer.config.hudPosAdj.reset"), (button)->{actionPerformed(button, BTN_RESET);})
                .bounds(ox, oy + gridHeight * 3, btnWidth, btnHeight).build());
        addWidget(ButtonEx.builder(Component.translatable("fpsreducer.config.menu.returnToGame"), (button)->{actionPerformed(button, BTN_DONE);})
                .bounds(ox, oy + gridHeight * 4, btnWidth, btnHeight).build());

    }

    private int getButtonsPos() {
        // A HUD in the lower half (y > height/2) gets the buttons at the top. At exactly height/2
        // the lower layout is used.
        if (Hud.getInstance().getPosY() > height / 2) {
            return BTNPOS_UPPER;
        } else {
            return BTNPOS_LOWER;
        }
    }

    private boolean isSelected(int pos) {
        // Matches the checkbox ids 1..8 against the stored anchor id, so at most one box starts
        // checked.
        return Config.CURRENT.curHudPos.id == pos;
    }

    /**
     * Shared handler for all widgets. Ids 1..8 come from the checkboxes and 10..13 from the
     * buttons. The ranges do not overlap, so only one branch acts per call.
     */
    private void actionPerformed(AbstractButton button, int buttonID) {
        if (buttonID >= 1 && buttonID <= 8) {
            // Checkbox elements

            // reset all checkboxes
            for (Renderable obj : renderables) {
                // Unchecks every checkbox found in renderables, so only the clicked box ends up
                // checked.
                if (obj instanceof CheckboxButtonEx) {
                    ((CheckboxButtonEx)obj).setIsChecked(false);
                }
            }

            // code if one of the checkboxes are selected
            ((CheckboxButtonEx)button).setIsChecked(true);
            // Stores the new anchor first, because updateAlignOffset reads the config to recompute
            // the HUD's offset.
            Config.CURRENT.setHudReferencePos(buttonID);
            Hud.getInstance().updateAlignOffset();

            Config.CURRENT.writeToConfigData();
            // The rebuild recreates the checkboxes with isSelected reading the new id, so the
            // drawn state follows the config.
            reinitGui();

        }

        switch (buttonID) {
            case BTN_HUDINFO:
                // Cycles through 1..6: 3 becomes 4, 6 (or anything larger) becomes 1, and 0
                // becomes 1.
                if (Config.CURRENT.hudInfo >= 6) {
                    Config.CURRENT.hudInfo = 1;
                } else {
                    Config.CURRENT.hudInfo++;
                }
                // Regenerates the HUD text for the new mode. The reinit then relabels this button,
                // whose translation key embeds hudInfo.
                Hud.getInstance().updateHudText();
                Config.CURRENT.writeToConfigData();
                reinitGui();
                break;

            case BTN_ALIGN:
                // Cycles the alignment through 0, 1, 2 and back to 0.
                if (Config.CURRENT.curHudPos.alignment >= 2) {
                    Config.CURRENT.curHudPos.alignment = 0;
                } else {
                    Config.CURRENT.curHudPos.alignment++;
                }
                Hud.getInstance().updateAlignOffset();
                Config.CURRENT.writeToConfigData();
                reinitGui();
                break;

            case BTN_RESET:
                // After the reset the alignment offset is recomputed before saving, the same as
                // for the other layout changes.
                Config.CURRENT.resetHudOffsetsAndAlignments();
                Hud.getInstance().updateAlignOffset();
                Config.CURRENT.writeToConfigData();
                reinitGui();
                break;

            case BTN_DONE:
                Config.CURRENT.writeToConfigData();
                // Saves the config before switching back to parentScreen.
                mc.gui.setScreen(parentScreen);
                break;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTicks);

        // Recomputes the HUD box from the current screen size before drawing the line, the labels
        // and the box.
        Hud.getInstance().updateBoxPosition(width, height);
        Hud.getInstance().drawLineToHudBox(guiGraphics, width, height);
        renderLabels(guiGraphics, mouseX, mouseY);
        // The HUD itself is drawn only when a world is loaded. The box and its guide line are
        // drawn either way.
        if (mc.level != null) {
            Hud.getInstance().drawHud(guiGraphics, false);
        }
        Hud.getInstance().drawHudBox(guiGraphics, width, height, mouseX, mouseY, dragging);

        // After a drag or nudge moves the HUD into the other half, the whole screen is rebuilt so
        // the button column moves too.
        if (buttonsPos != getButtonsPos()) {
            reinitGui();
        }
    }

    private void renderLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY)
    {
        for (int i = 0; i < this.labelList.size(); ++i)
        {
            this.labelList.get(i).drawLabel(guiGraphics, this.mc, mouseX, mouseY);
        }

    }

    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean isDoubleClick) {
        // A press starts a drag only if the HUD reports the pointer over it. The press point is
        // recorded in either case.
        this.dragging = Hud.getInstance().isMouseOver();
        this.clickedPosX = mouseButtonEvent.x();
        this.clickedPosY = mouseButtonEvent.y();

        if (!this.dragging) {
            return super.mouseClicked(mouseButtonEvent, isDoubleClick);
        }

        // A press that starts a drag is consumed, so a widget lying under the HUD box does not
        // fire.
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent mouseButtonEvent) {

        // if gui dragging event
        if (this.dragging) {
            HudPos curHudPos = Config.CURRENT.curHudPos;
            // Commits the whole drag to the stored offset. A press at (100, 50) and a release at
            // (130, 45) add +30 and -5.
            curHudPos.offsetX += mouseButtonEvent.x()-this.clickedPosX;
            curHudPos.offsetY += mouseButtonEvent.y()-this.clickedPosY;
            // Zeroes the live drag offset now that it is part of the stored offset, so the HUD is
            // not shifted twice.
            Hud.getInstance().setDragOffset(0, 0);
            Config.CURRENT.writeToConfigData();
        }

        // Cleared on every release, including releases that were not part of a drag.
        this.dragging = false;
        return super.mouseReleased(mouseButtonEvent);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent mouseButtonEvent, double d, double e)
    {
        if (this.dragging)
        {
            // Shows the drag live as a temporary offset, truncated to whole pixels. Nothing is
            // stored until release.
            Hud.getInstance().setDragOffset(
                    (int)(mouseButtonEvent.x() - this.clickedPosX),
                    (int)(mouseButtonEvent.y() - this.clickedPosY));
        }

        return super.mouseDragged(mouseButtonEvent, d, e);
    }


    @Override
    public void resize(int width, int height) {
        // Cleared before super.resize rebuilds the screen, so placeButtons adds a fresh label
        // instead of a second copy.
        this.labelList.clear();
        super.resize(width, height);
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        if (keyEvent.isEscape())
        {
            // Escape is handled here because shouldCloseOnEsc returns false. Processing continues
            // after the switch, so the config write below still runs when not dragging.
            mc.gui.setScreen(this.parentScreen);
        }

        // Skipped while dragging. Otherwise the config is written on every key press, including
        // keys that match no case.
        if (!this.dragging) {
            // a/d/s/w keys (and their alternate key codes) nudge the hud offset by one
            switch(keyEvent.keycode()) {
                case 97:
                case 1879048236:
                    Config.CURRENT.curHudPos.offsetX--;
                    break;
                case 100:
                case 1879048235:
                    Config.CURRENT.curHudPos.offsetX++;
                    break;
                case 115:
                case 1879048238:
                    // Screen Y grows downward, so the s key moves the HUD down and the w key moves
                    // it up.
                    Config.CURRENT.curHudPos.offsetY++;
                    break;
                case 119:
                case 1879048237:
                    Config.CURRENT.curHudPos.offsetY--;
                    break;
            }

            Config.CURRENT.writeToConfigData();
        }

        // The event still reaches the base screen and its widgets after any nudge.
        return super.keyPressed(keyEvent);
    }

    @Override
    public boolean shouldCloseOnEsc()
    {
        // Returning false stops the base screen from closing itself on Escape. keyPressed handles
        // that key instead.
        return false;
    }

}
