package ralveren.fpsreducer.gui.components;

import java.util.function.Function;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

/**
 * A slider over seconds whose steps widen as the time grows: 5 s up to a minute, 30 s up to ten
 * minutes, 5 min up to an hour. Its left end, 0, is off.
 */
public class GuiSliderFlexTime extends GuiSlider {
    // {upper bound of a range in seconds, step within it}
    private static final int[][] STEPS = {{60, 5}, {600, 30}, {3600, 300}};
    /**
     * 12 steps of 5 s, 18 of 30 s and 10 of 5 min, so 40 positions reach 3600 s.
     */
    private static final int POSITIONS = positionOf(3600);

    public GuiSliderFlexTime(int x, int y, int width, int height, String prefix, int currentSec, ISlider parent,
            Component tooltip, Function<GuiSlider, String> formatter) {
        // The slider itself runs over positions 0..40, not seconds. Its label always comes from
        // timeText.
        super(x, y, width, height, prefix, "", 0, POSITIONS, positionOf(currentSec), false, true, parent, tooltip,
                slider -> prefix + timeText(secondsAt(slider.getValueInt())));
    }

    public int getTimeSec() {
        return secondsAt(getValueInt());
    }

    /**
     * Seconds at a slider position.
     */
    private static int secondsAt(int position) {
        int sec = 0;
        for (int[] step : STEPS) {
            // Walks the ranges step by step. For example, position 14 is 12 × 5 = 60 s plus 2 ×
            // 30, which gives 120 s.
            while (position > 0 && sec < step[0]) {
                sec += step[1];
                position--;
            }
        }
        return sec;
    }

    /**
     * The position of the largest step that does not pass the given seconds.
     */
    private static int positionOf(int seconds) {
        int position = 0;
        // The second test stops once more positions add no seconds, so anything from 3600 up gives
        // 40. Times between steps round down: 100 s gives position 13, which is 90 s.
        while (secondsAt(position + 1) <= seconds && secondsAt(position + 1) > secondsAt(position)) {
            position++;
        }
        return position;
    }

    private static String timeText(int sec) {
        if (sec == 0) {
            return I18n.get("options.off");
        }
        // For example, 45 gives "45s", 90 gives "1m30s" and 600 gives "10m".
        return sec < 60 ? sec + "s" : sec / 60 + "m" + (sec % 60 > 0 ? sec % 60 + "s" : "");
    }
}
