// Stand-in of Minecraft (not the game itself): the signed-in player, named by the launcher.
package net.minecraft.client;

import java.util.UUID;

public record User(String name, UUID getProfileId) {
}
