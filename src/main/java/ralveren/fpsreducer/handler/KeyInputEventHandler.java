/*
 * Handles raw key events. It opens the config screen when that binding has a pending click and no
 * screen is shown. A press or repeat of the force-idle key, with the reducer enabled, forces an
 * immediate drop to idle FPS. Any other key counts as user input for InputEventHandler.
 */
package ralveren.fpsreducer.handler;

import ralveren.fpsreducer.KeyBindingHelper;
import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.gui.screen.GuiConfigScreen;
import ralveren.fpsreducer.util.Logger;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public class KeyInputEventHandler {
    private Minecraft mc = Minecraft.getInstance();

    /**
     * Release is not listed. A released force-idle key therefore does nothing, and it is not
     * counted as user input either.
     */
    private static final int KEY_ACTION_PRESS   = 1;
    private static final int KEY_ACTION_REPEAT  = 2;

    public static boolean forceIdleKeyPressed = false;

    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        // consumeClick runs first on every key event, so a pending click is used up even when a
        // screen is already open.
        if (KeyBindingHelper.openGuiKey.consumeClick() && mc.gui.screen() == null) {
            mc.gui.setScreen(new GuiConfigScreen(null));
        }

        if (event.getKey() == KeyBindingHelper.forceIdleKey.getKey().getValue()) {
            if (event.getAction() == KEY_ACTION_PRESS || event.getAction() == KEY_ACTION_REPEAT) {   // press once or pressed continually
                Logger.debug("forceIdleKey pressed.");
                if (Config.CURRENT.enableFpsReducer) {

                    WakeupEventHandler.INSTANCE.forceReduceFPS(WakeupEventHandler.MODE_IDLE, "forceIdleKey pressed.");
                    // A static flag for other code to read; nothing in this handler clears it.
                    forceIdleKeyPressed = true;
                }
            }
        } else {
            InputEventHandler.INSTANCE.onAnyInput();
        }
    }



}
