package ralveren.fpsreducer.gui.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of buttons of which at most one is shown selected.
 */
public class SelectButtons {
    private final List<TexturedButtonEx> buttons = new ArrayList<>();

    public TexturedButtonEx add(TexturedButtonEx button) {
        buttons.add(button);
        return button;
    }

    /**
     * Only clears. The caller then marks the chosen button, which keeps at most one selected.
     */
    public void resetAll() {
        for (TexturedButtonEx button : buttons) {
            button.selected = false;
        }
    }
}
