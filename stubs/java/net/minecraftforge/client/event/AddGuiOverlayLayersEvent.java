// Stand-in of Forge (not the real library): posted on the mod bus to collect HUD layers.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraftforge.client.gui.overlay.ForgeLayer;

public class AddGuiOverlayLayersEvent {
    private final List<ForgeLayer> layers;

    public AddGuiOverlayLayersEvent(List<ForgeLayer> layers) {
        this.layers = layers;
    }

    public void register(ForgeLayer layer) {
        layers.add(layer);
    }
}
