// Stand-in of Minecraft (not the game itself): the game options the mod reads and sets.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

/**
 * Values live in memory only; the game's Options also loads and saves them in options.txt.
 */
public class Options {
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>(120);
    private final OptionInstance<InactivityFpsLimit> inactivityFpsLimit = new OptionInstance<>(InactivityFpsLimit.AFK);
    private final Map<SoundSource, OptionInstance<Double>> volumes = new EnumMap<>(SoundSource.class);

    public OptionInstance<Integer> framerateLimit() {
        return framerateLimit;
    }

    public OptionInstance<InactivityFpsLimit> inactivityFpsLimit() {
        return inactivityFpsLimit;
    }

    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) {
        return volumes.computeIfAbsent(source, s -> new OptionInstance<>(1.0));
    }

    public float getSoundSourceVolume(SoundSource source) {
        return getSoundSourceOptionInstance(source).get().floatValue();
    }
}
