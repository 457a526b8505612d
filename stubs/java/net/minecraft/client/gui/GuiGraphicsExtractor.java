// Stand-in of Minecraft's renderer (not the game itself): records what a frame draws, as text
// lines (text with its position, colour and scale, sprites by id, filled boxes).
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();
    private final Pose pose = new Pose();

    public Pose pose() {
        return pose;
    }

    public void text(Font font, String text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %s,%s color %08X%s", text, pose.x(x), pose.x(y), color,
                pose.scale == 1f ? "" : " scale " + pose.scale));
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text.text(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %s,%s to %s,%s color %08X", pose.x(x1), pose.x(y1), pose.x(x2), pose.x(y2), color));
    }

    public void blitSprite(Identifier sprite, int x, int y, int width, int height) {
        drawn.add(String.format("sprite %s at %s,%s size %sx%s", sprite, pose.x(x), pose.x(y), width, height));
    }

    public static class Pose {
        private final Deque<Float> stack = new ArrayDeque<>();
        private float scale = 1f;

        public void pushMatrix() {
            stack.push(scale);
        }

        public void popMatrix() {
            scale = stack.pop();
        }

        /**
         * Only the x factor is kept, and pose.x applies it to x and y alike; the game's pose
         * scales each axis by its own factor.
         */
        public void scale(float x, float y) {
            scale *= x;
        }

        private int x(int v) {
            return Math.round(v * scale);
        }
    }
}
