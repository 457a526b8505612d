// Stand-in of Forge (not the real library): folders under the game directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /**
     * Only CONFIGDIR here; Forge has more.
     */
    CONFIGDIR("config");

    private static Path root = Path.of(".");
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path gameDir) {
        root = gameDir.toAbsolutePath().normalize();
    }

    public Path get() {
        return root.resolve(relative);
    }
}
