// Stand-in of Forge (not the real library): a HUD layer, drawn every frame.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public interface ForgeLayer {
    Identifier id();

    void extract(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker);
}
