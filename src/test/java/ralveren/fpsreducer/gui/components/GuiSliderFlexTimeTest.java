package ralveren.fpsreducer.gui.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GuiSliderFlexTimeTest {
    @Test
    void stepsWidenAsTheTimeGrowsAndATimeBetweenStepsFallsToTheLowerOne() {
        int[][] positionAndSeconds = {{0, 0}, {1, 5}, {12, 60}, {13, 90}, {30, 600}, {31, 900}, {40, 3600}};
        for (int[] p : positionAndSeconds) {
            assertEquals(p[1], GuiSliderFlexTime.secondsAt(p[0]));
            assertEquals(p[0], GuiSliderFlexTime.positionOf(p[1]));
        }
        assertEquals(1, GuiSliderFlexTime.positionOf(7));
        assertEquals(40, GuiSliderFlexTime.positionOf(99999));
    }
}
