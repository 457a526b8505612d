// Stand-in of Minecraft (not the game itself): a fixed-width font, 6 pixels a character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            if (!line.isEmpty() && width(line + " " + word) > maxWidth) {
                String done = line;
                lines.add(() -> done);
                line = word;
            } else {
                line = line.isEmpty() ? word : line + " " + word;
            }
        }
        String last = line;
        lines.add(() -> last);
        return lines;
    }
}
