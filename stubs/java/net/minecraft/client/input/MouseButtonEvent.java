// Stand-in of Minecraft (not the game itself): a mouse button event handed to a screen.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {
}
