// Stand-in of Minecraft (not the game itself): which movement keys are held.
package net.minecraft.world.entity.player;

public record Input(boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean shift) {
}
