/*
 * Tracks the open screen through Forge opening and closing events. It sets static flags for any
 * screen, the pause menu and chat. On each transition it asks WakeupEventHandler to restore the
 * frame rate. currentScreen holds the last opened screen, and a close event acts only when it
 * matches.
 */
package ralveren.fpsreducer.handler;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;

public class GuiOpenEventHandler {

    public static boolean guiChatOpened = false;
    public static boolean guiOpened = false;
    public static boolean guiGameMenuOpened = false;
    private static Screen currentScreen;


    @SubscribeEvent
    public void onGuiOpenEvent(ScreenEvent.Opening event) {

        currentScreen = event.getNewScreen();
        // A null new screen means no screen will be shown, so guiOpened is cleared.
        if (event.getNewScreen() == null) {
            guiOpened = false;
        } else {
            guiOpened = true;
        }

        if (currentScreen instanceof PauseScreen) {
            guiGameMenuOpened = true;
        } else {
            guiGameMenuOpened = false;
        }

        WakeupEventHandler.INSTANCE.forceRecoverFPS("GUI open event");


        if (currentScreen instanceof ChatScreen) {
            guiChatOpened = true;
        } else {
            guiChatOpened = false;
        }

    }

    @SubscribeEvent
    public void onGuiCloseEvent(ScreenEvent.Closing event) {

        // A closing event for any screen other than the last one opened changes no flags and does
        // not trigger recovery.
        if (event.getScreen() == currentScreen) {
            guiOpened = false;

            if (event.getScreen() instanceof PauseScreen) {
                guiGameMenuOpened = false;
            }

            WakeupEventHandler.INSTANCE.forceRecoverFPS("GUI close event");


            if (event.getScreen() instanceof ChatScreen) {
                guiChatOpened = false;
            }
        }

    }
}
