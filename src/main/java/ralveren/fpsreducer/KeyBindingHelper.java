package ralveren.fpsreducer;

import net.minecraft.client.KeyMapping;

/**
 * The mod's keys, registered in FpsReducer.
 */
public class KeyBindingHelper {
    /**
     * Translation key of the group both keys are listed under in the controls screen.
     */
    private static final String CATEGORY = "fpsreducer.key.category";

    // default keys: o opens the settings screen, i forces the idle FPS
    public static final KeyMapping openGuiKey = new KeyMapping("fpsreducer.key.openGui", 'o', CATEGORY);
    public static final KeyMapping forceIdleKey = new KeyMapping("fpsreducer.key.forceIdle", 'i', CATEGORY);
}
