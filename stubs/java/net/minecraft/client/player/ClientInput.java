// Stand-in of Minecraft (not the game itself): the movement keys the player holds.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;

public class ClientInput {
    public Input keyPresses = new Input(false, false, false, false, false, false);
}
