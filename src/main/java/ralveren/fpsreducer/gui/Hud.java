package ralveren.fpsreducer.gui;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.config.GlobalConfig;
import ralveren.fpsreducer.handler.GuiOpenEventHandler;
import ralveren.fpsreducer.handler.WakeupEventHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The on-screen FPS/CPU/TPS display. Its lines are placed from the reference point of
 * Config.CURRENT.curHudPos: a left reference point starts the block there, a centre one centres it,
 * a right one ends it; the same for top, middle and bottom. Offsets and the drag offset move it.
 */
public class Hud {
    private static final Hud INSTANCE = new Hud();
    private final Minecraft mc = Minecraft.getInstance();

    private int fps;
    private double cpu;
    private List<String> lines = new ArrayList<>();
    private int color;
    /**
     * Starts at -1, so unless fpsMode is -1 the first drawHud sees a change and builds the text.
     */
    private int textMode = -1;
    private int maxLineWidth;
    private int dragOffsetX;
    private int dragOffsetY;
    private int boxX1, boxY1, boxX2, boxY2;
    private boolean mouseOver;

    public static Hud getInstance() {
        return INSTANCE;
    }

    public void setFPSCPUData(int fps, double cpu) {
        this.fps = fps;
        this.cpu = cpu;
    }

    /**
     * Builds the lines that hudInfo asks for, one reading a line, with the pre-text and colour of
     * the current FPS mode.
     */
    public void updateHudText() {
        GlobalConfig.Global global = Config.GLOBAL;
        textMode = WakeupEventHandler.INSTANCE.fpsMode;
        String preText;
        // The no-action mode keeps the normal pre-text and changes only the colour.
        switch (textMode) {
            case WakeupEventHandler.MODE_IDLE:
                preText = global.hudReductionPreText;
                color = global.hudReductionColor;
                break;
            case WakeupEventHandler.MODE_GUI:
                preText = global.hudGuiModePreText;
                color = global.hudGuiModeColor;
                break;
            case WakeupEventHandler.MODE_NOACT:
                preText = global.hudPreText;
                color = global.hudNoActModeColor;
                break;
            default:
                preText = global.hudPreText;
                color = global.hudColor;
                break;
        }
        int hudInfo = Config.CURRENT.hudInfo;
        String fpsLine = preText + fps;
        // Only hudInfo 5 and 6 append the frame-rate limit to the FPS line.
        if (hudInfo >= 5) {
            fpsLine += " / " + mc.getFramerateLimitTracker().getFramerateLimit();
        }
        String cpuLine = String.format("CPU: %.1f%%", cpu);
        String tpsLine = "TPS: " + WakeupEventHandler.INSTANCE.getTps();
        lines = new ArrayList<>(List.of(fpsLine));
        // CPU is added for 2, 4 and 6, and TPS for 3, 4 and 6, so 0, 1 and 5 show the FPS line
        // alone.
        if (hudInfo == 2 || hudInfo == 4 || hudInfo == 6) {
            lines.add(cpuLine);
        }
        if (hudInfo == 3 || hudInfo == 4 || hudInfo == 6) {
            lines.add(tpsLine);
        }
        // The block width depends on the new lines, and the position and box are computed from it.
        updateAlignOffset();
    }

    /**
     * Re-reads what the HUD shows from the current config.
     */
    public void update() {
        updateHudText();
    }

    /**
     * Width of the widest line, from which the lines are aligned.
     */
    public void updateAlignOffset() {
        maxLineWidth = 0;
        for (String line : lines) {
            maxLineWidth = Math.max(maxLineWidth, mc.font.width(line));
        }
    }

    private double scale() {
        return Config.CURRENT.hudScale;
    }

    private int blockWidth() {
        return (int) Math.round(maxLineWidth * scale());
    }

    private int blockHeight() {
        return (int) Math.round(lines.size() * mc.font.lineHeight * scale());
    }

    private int getPosX(int width) {
        HudPos pos = Config.CURRENT.curHudPos;
        int column = HudPos.column(pos.id);
        // Column 0 starts at the left edge, 1 centres the block, and 2 ends it at the right edge.
        // For example, with width 400 and block 60, column 1 gives 200 - 30 = 170 and column 2
        // gives 400 - 60 = 340, before the offsets.
        return column * width / 2 - column * blockWidth() / 2 + pos.offsetX + dragOffsetX;
    }

    private int getPosY(int height) {
        HudPos pos = Config.CURRENT.curHudPos;
        int row = HudPos.row(pos.id);
        // Same as getPosX, using rows and the block height.
        return row * height / 2 - row * blockHeight() / 2 + pos.offsetY + dragOffsetY;
    }

    /**
     * Top of the HUD on the game window.
     */
    public int getPosY() {
        return getPosY(mc.getWindow().getGuiScaledHeight());
    }

    public void drawHud(GuiGraphicsExtractor guiGraphics, boolean justUpdated) {
        if (Config.CURRENT.hudBehindChatBox && GuiOpenEventHandler.guiChatOpened) {
            return;
        }
        // A mode change shows at once in the pre-text and colour, not only at the next reading.
        if (justUpdated || textMode != WakeupEventHandler.INSTANCE.fpsMode) {
            updateHudText();
        }
        int x = getPosX(mc.getWindow().getGuiScaledWidth());
        int y = getPosY(mc.getWindow().getGuiScaledHeight());
        // hudInfo 0 is the older one-line form, always left-aligned.
        int alignment = Config.CURRENT.hudInfo == 0 ? HudPos.ALIGN_LEFT : Config.CURRENT.curHudPos.alignment;
        float scale = (float) scale();
        // The pose is scaled, so the screen positions below are divided by the scale when drawn.
        guiGraphics.pose().pushMatrix();
        guiGraphics.pose().scale(scale, scale);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Alignment 0 puts a line at the block's left edge, 1 centres it and 2 ends it at the
            // right edge. For example, with a block of 60 and a line of 40, 1 gives x+10 and 2
            // gives x+20.
            int lineX = x + (blockWidth() - (int) Math.round(mc.font.width(line) * scale)) * alignment / 2;
            int lineY = y + (int) Math.round(i * mc.font.lineHeight * scale);
            // Dividing by the scale turns screen units into units of the scaled pose. For example,
            // at scale 0.5 a lineX of 100 is drawn at 200.
            guiGraphics.text(mc.font, line, Math.round(lineX / scale), Math.round(lineY / scale), color);
        }
        guiGraphics.pose().popMatrix();
    }

    /**
     * The frame around the HUD on the position screen, one pixel outside it.
     */
    public void updateBoxPosition(int width, int height) {
        // The frame lies one pixel outside the block. boxX2 and boxY2 are exclusive, hence the +2.
        boxX1 = getPosX(width) - 1;
        boxY1 = getPosY(height) - 1;
        boxX2 = boxX1 + blockWidth() + 2;
        boxY2 = boxY1 + blockHeight() + 2;
    }

    /**
     * A line from the reference point to the matching point of the box.
     */
    public void drawLineToHudBox(GuiGraphicsExtractor guiGraphics, int width, int height) {
        HudPos pos = Config.CURRENT.curHudPos;
        // The reference point is clamped to the last pixel so that lines to a right or bottom
        // point stay on screen.
        int refX = Math.min(HudPos.column(pos.id) * width / 2, width - 1);
        int refY = Math.min(HudPos.row(pos.id) * height / 2, height - 1);
        // The matching point of the box is the same column and row fraction of the box: its left
        // edge, middle or right edge, and likewise for top to bottom.
        int boxX = boxX1 + HudPos.column(pos.id) * (boxX2 - boxX1) / 2;
        int boxY = boxY1 + HudPos.row(pos.id) * (boxY2 - boxY1) / 2;
        // Draws a horizontal one-pixel line at refY out to boxX, then a vertical one at boxX up or
        // down to boxY. The +1 includes the end pixel.
        guiGraphics.fill(Math.min(refX, boxX), refY, Math.max(refX, boxX) + 1, refY + 1, 0xFFFFFF00);
        guiGraphics.fill(boxX, Math.min(refY, boxY), boxX + 1, Math.max(refY, boxY) + 1, 0xFFFFFF00);
    }

    public void drawHudBox(GuiGraphicsExtractor guiGraphics, int width, int height, int mouseX, int mouseY, boolean dragging) {
        // Computed while drawing, so isMouseOver reports the last drawn frame. The right and
        // bottom edges are exclusive.
        mouseOver = mouseX >= boxX1 && mouseX < boxX2 && mouseY >= boxY1 && mouseY < boxY2;
        int boxColor = dragging || mouseOver ? 0xFFFFFFFF : 0xFF808080;
        guiGraphics.fill(boxX1, boxY1, boxX2, boxY1 + 1, boxColor);
        guiGraphics.fill(boxX1, boxY2 - 1, boxX2, boxY2, boxColor);
        guiGraphics.fill(boxX1, boxY1, boxX1 + 1, boxY2, boxColor);
        guiGraphics.fill(boxX2 - 1, boxY1, boxX2, boxY2, boxColor);
    }

    public boolean isMouseOver() {
        return mouseOver;
    }

    /**
     * Added on top of the stored offset of the reference point. This method does not write it to
     * the config.
     */
    public void setDragOffset(int x, int y) {
        dragOffsetX = x;
        dragOffsetY = y;
    }
}
