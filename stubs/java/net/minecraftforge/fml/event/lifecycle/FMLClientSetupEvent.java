// Stand-in of Forge (not the real library): posted on the mod bus once the client is set up.
package net.minecraftforge.fml.event.lifecycle;

/**
 * No enqueueWork here, unlike Forge.
 */
public class FMLClientSetupEvent {
}
