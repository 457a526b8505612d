// Stand-in of Minecraft's SDL input (not the game itself): the player's input arrives as text lines
// (`key K`, `press K`, `release K`, `click X Y`, `down X Y`, `up X Y`, `move X Y`, `scroll N`,
// `focus on|off`, `modconfig`, `screen`, `quit`) and is handed where the game sends it, one line
// each time events are polled. A click, down or up elsewhere than the pointer moves it in one poll
// and presses on the first poll after a frame is drawn at the new place.
package com.mojang.blaze3d.platform;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoader;

public class SDLEventHandler {
    private final Deque<String> lines = new ConcurrentLinkedDeque<>();
    private final Minecraft mc;
    private Object frameAtMove;

    public SDLEventHandler(Minecraft mc) {
        this.mc = mc;
    }

    public void submit(String line) {
        lines.add(line.trim());
    }

    public void poll() {
        if (mc.lastFrame == frameAtMove) {
            return;
        }
        String line = lines.poll();
        if (line == null || line.isEmpty()) {
            return;
        }
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "key" -> {
                mc.keyboardHandler.keyPress(keyCode(w[1]), 1);
                mc.keyboardHandler.keyPress(keyCode(w[1]), 0);
            }
            case "press" -> mc.keyboardHandler.keyPress(keyCode(w[1]), 1);
            case "release" -> mc.keyboardHandler.keyPress(keyCode(w[1]), 0);
            case "click", "down", "up" -> {
                double x = Double.parseDouble(w[1]);
                double y = Double.parseDouble(w[2]);
                if (x != mc.mouseHandler.xpos() || y != mc.mouseHandler.ypos()) {
                    mc.mouseHandler.onMove(0L, x, y);
                    lines.addFirst(line);
                    frameAtMove = mc.lastFrame;
                    return;
                }
                if (!w[0].equals("up")) {
                    mc.mouseHandler.onButton(0L, 0, 1, 0);
                }
                if (!w[0].equals("down")) {
                    mc.mouseHandler.onButton(0L, 0, 0, 0);
                }
            }
            case "move" -> mc.mouseHandler.onMove(0L, Double.parseDouble(w[1]), Double.parseDouble(w[2]));
            case "scroll" -> mc.mouseHandler.onScroll(0L, 0, Double.parseDouble(w[1]));
            case "focus" -> mc.getWindow().setFocused(w[1].equals("on"));
            case "screen" -> mc.printNextFrame();
            case "quit" -> mc.stop();
            case "modconfig" -> {
                for (ModContainer c : ModLoader.MODS) {
                    ConfigScreenHandler.ConfigScreenFactory f = c.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
                    if (f != null) {
                        Screen parent = mc.gui.screen();
                        mc.gui.setScreen(f.screenFunction().apply(mc, parent));
                    }
                }
            }
            default -> System.out.println("unknown input: " + line);
        }
    }

    private static int keyCode(String name) {
        return switch (name) {
            case "escape" -> InputConstants.KEY_ESCAPE;
            case "space" -> InputConstants.KEY_SPACE;
            case "shift" -> InputConstants.KEY_LSHIFT;
            case "f3" -> InputConstants.KEY_F3;
            default -> Character.toLowerCase(name.charAt(0));
        };
    }
}
