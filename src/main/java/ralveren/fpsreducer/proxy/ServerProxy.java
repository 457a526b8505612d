/*
 * Server-side proxy that only passes the loading context to the base constructor.
 */
package ralveren.fpsreducer.proxy;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ServerProxy extends CommonProxy {
    public ServerProxy(FMLJavaModLoadingContext context) {
        super(context);
        // サーバーサイドの初期化処理はなし
    }
}
