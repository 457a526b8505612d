// Stand-in of Minecraft (not the game itself): the volume channels the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER
}
