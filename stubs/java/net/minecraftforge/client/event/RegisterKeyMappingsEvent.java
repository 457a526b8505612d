// Stand-in of Forge (not the real library): posted on the mod bus to collect key mappings.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent {
    public void register(KeyMapping mapping) {
        KeyMapping.ALL.add(mapping);
    }
}
