/*
 * Keeps the knob position as a fraction, sliderValue, in 0..1 and maps it linearly onto
 * minValue..maxValue when read. A click or drag sets the fraction from the mouse x and snaps it to
 * the resolution grid. It then rebuilds the label and notifies the parent. The label comes from
 * the formatter when one is given; otherwise it is prefix + value + suffix, where a substitute
 * text replaces a matching integer value.
 */
package ralveren.fpsreducer.gui.components;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A slider from minValue to maxValue. Its label is prefix + value + suffix, or a substitute text
 * for some values, or what the formatter makes of it. A resolution keeps the value on steps of
 * that size from minValue.
 */
public class GuiSlider extends AbstractWidget {
    public interface ISlider {
        void onChangeSliderValue(GuiSlider slider);
    }

    private final String prefix;
    private final String suffix;
    private final double minValue;
    private final double maxValue;
    private double sliderValue;
    private final boolean showDecimal;
    private final ISlider parent;
    private final Function<GuiSlider, String> formatter;
    private double resolution;
    private final Map<Integer, String> substituteTexts = new HashMap<>();

    public GuiSlider(int x, int y, int width, int height, String prefix, String suffix, double minValue, double maxValue,
            double currentValue, boolean showDecimal, boolean drawString, ISlider parent, Component tooltip,
            Function<GuiSlider, String> formatter) {
        super(x, y, width, height, Component.empty());
        this.prefix = prefix;
        this.suffix = suffix;
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Clamped, so a currentValue outside the range puts the knob at an end: with min 0 and max
        // 260, a value of 300 gives 1.
        this.sliderValue = Math.max(0, Math.min(1, (currentValue - minValue) / (maxValue - minValue)));
        this.showDecimal = showDecimal;
        this.parent = parent;
        this.formatter = formatter;
        // Resolution is still 0 here, so no snapping applies until setResolution runs and
        // relabels.
        updateSlider();
    }

    public double getValue() {
        double value = minValue + (maxValue - minValue) * sliderValue;
        // Snaps down, not to the nearest step; the 1e-9 absorbs rounding so a value on a step
        // stays there. With min 0 and resolution 10, 29.99 gives 20, while 29.9999999999 gives 30.
        return resolution > 0 ? minValue + Math.floor((value - minValue) / resolution + 1e-9) * resolution : value;
    }

    public int getValueInt() {
        return (int) Math.round(getValue());
    }

    public GuiSlider addSubstituteText(int value, String text) {
        substituteTexts.put(value, text);
        updateSlider();
        return this;
    }

    public GuiSlider setResolution(double resolution) {
        this.resolution = resolution;
        updateSlider();
        return this;
    }

    public GuiSlider setTooltip(Component tooltip) {
        setTooltip(Tooltip.create(tooltip));
        return this;
    }

    public GuiSlider setTooltipWait(Duration wait) {
        setTooltipDelay(wait);
        return this;
    }

    private void updateSlider() {
        // Substitutes are looked up by the rounded value, so on a decimal slider both 0.6 and 1.4
        // match a substitute for 1.
        String value = substituteTexts.getOrDefault(getValueInt(),
                showDecimal ? String.format("%.1f", Math.floor(getValue() * 10 + 1e-6) / 10) : String.valueOf(getValueInt()));
        setMessage(Component.nullToEmpty(formatter != null ? formatter.apply(this) : prefix + value + suffix));
    }

    private void setValueFromMouse(double mouseX) {
        // The 4 px margin on each side is half the 8 px knob, so the knob centre follows the
        // mouse. With x 0 and width 108, a mouse at 54 gives (54 - 4) / 100 = 0.5.
        sliderValue = Math.max(0, Math.min(1, (mouseX - (x + 4)) / (width - 8)));
        // Recomputed from the snapped value, so the knob jumps onto the step shown in the label.
        sliderValue = (getValue() - minValue) / (maxValue - minValue);
        updateSlider();
        // The parent is told after the label is rebuilt, so it reads the new value and text.
        parent.onChangeSliderValue(this);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        setValueFromMouse(event.x());
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
        setValueFromMouse(event.x());
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
        Minecraft mc = Minecraft.getInstance();
        int knobX = x + (int) (sliderValue * (width - 8));
        guiGraphics.fill(x, y, x + width, y + height, 0xFF202020);
        guiGraphics.fill(knobX, y, knobX + 8, y + height, isHovered ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.centeredText(mc.font, getMessage().getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
