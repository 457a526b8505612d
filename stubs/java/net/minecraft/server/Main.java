// Stand-in of Minecraft's dedicated server (not the game itself): `--gameDir DIR`. Loads the mods
// on the class path as a dedicated server does, then stops.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class Main {
    public static void main(String[] args) throws Exception {
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        ModLoader.loadMods(Path.of(args.length > 1 ? args[1] : "."));
        System.out.println("dedicated server loaded " + ModLoader.MODS.size() + " mod(s)");
    }
}
