/*
 * Keeps a list of preformatted lines and draws each one at x in a single colour, stepping
 * lineHeight pixels down per line.
 */
package ralveren.fpsreducer.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.FormattedCharSequence;

/**
 * Lines of text drawn one under the other, lineHeight apart. The id is the caller's own number.
 */
public class GuiLabelEx {
    private final Font font;
    private final int x;
    private final int y;
    private final int lineHeight;
    private final int color;
    private final List<FormattedCharSequence> lines = new ArrayList<>();

    public GuiLabelEx(Font font, int id, int x, int y, int width, int lineHeight, int color) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.lineHeight = lineHeight;
        this.color = color;
    }

    /**
     * Lines are drawn in the order they are added, with no wrapping, so each must already fit.
     */
    public void addLine(FormattedCharSequence line) {
        lines.add(line);
    }

    public void drawLabel(GuiGraphicsExtractor guiGraphics, Minecraft mc, int mouseX, int mouseY) {
        for (int i = 0; i < lines.size(); i++) {
            // Line i goes at y + i * lineHeight; with lineHeight 10, the third line sits 20 px
            // below y.
            guiGraphics.text(font, lines.get(i), x, y + i * lineHeight, color);
        }
    }
}
