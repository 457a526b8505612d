/*
 * Base proxy that takes the mod loading context; its constructor does nothing.
 */
package ralveren.fpsreducer.proxy;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class CommonProxy {
    public CommonProxy(FMLJavaModLoadingContext context) {
    }
}
