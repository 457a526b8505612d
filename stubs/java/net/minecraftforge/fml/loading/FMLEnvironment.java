// Stand-in of Forge (not the real library): set by the launcher that starts the game.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Defaults to CLIENT here; Forge sets it from the launch target.
     */
    public static Dist dist = Dist.CLIENT;
}
