// Stand-in of Minecraft (not the game itself): the world the player is in.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
