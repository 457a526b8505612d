// Stand-in of Minecraft (not the game itself): sends a key to the open screen (after
// ScreenEvent.KeyPressed.Pre), or in game to Escape (pause menu), t (chat), F3 (debug overlay) and
// the key mappings; then posts InputEvent.Key. Held keys make the player's movement input.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.world.entity.player.Input;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class KeyboardHandler {
    private final Minecraft mc;
    private final Set<Integer> held = ConcurrentHashMap.newKeySet();

    public KeyboardHandler(Minecraft mc) {
        this.mc = mc;
    }

    public void keyPress(int key, int action) {
        Screen screen = mc.gui.screen();
        if (action == 1) {
            held.add(key);
            if (screen != null) {
                MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen));
                screen.keyPressed(new KeyEvent(key));
            } else if (key == InputConstants.KEY_ESCAPE) {
                mc.gui.setScreen(new PauseScreen());
            } else if (key == 't') {
                mc.gui.setScreen(new ChatScreen());
            } else if (key == InputConstants.KEY_F3) {
                mc.debugEntries.toggleOverlay();
            } else {
                KeyMapping.click(key);
            }
        } else {
            // A release never reaches the screen here; Minecraft passes it to keyReleased.
            held.remove(key);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, action));
    }

    /** The held movement keys; none count while a screen is open. */
    Input movementKeys(boolean inGame) {
        return new Input(inGame && held.contains((int) 'w'), inGame && held.contains((int) 's'), inGame && held.contains((int) 'a'),
                inGame && held.contains((int) 'd'), inGame && held.contains(InputConstants.KEY_SPACE), inGame && held.contains(InputConstants.KEY_LSHIFT));
    }
}
