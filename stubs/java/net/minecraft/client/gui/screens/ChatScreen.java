// Stand-in of Minecraft (not the game itself): the chat box, opened with t.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    public ChatScreen() {
        super(Component.literal("Chat"));
    }
}
