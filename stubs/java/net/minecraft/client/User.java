// Stand-in of Minecraft (not the game itself): the signed-in player, whose profile id the launcher gives.
package net.minecraft.client;

import java.util.UUID;

public record User(UUID getProfileId) {
}
