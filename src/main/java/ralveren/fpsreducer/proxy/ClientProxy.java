/*
 * Sets up the client side: marks the logger as client-side, registers the mod config, and
 * registers a factory so the mod list's config button opens GuiConfigScreen with the current
 * screen as its parent.
 */
package ralveren.fpsreducer.proxy;

import ralveren.fpsreducer.config.Config;
import ralveren.fpsreducer.gui.screen.GuiConfigScreen;
import ralveren.fpsreducer.util.Logger;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ClientProxy extends CommonProxy {
    public ClientProxy(FMLJavaModLoadingContext context) {
        super(context);
        
        // LoggerとConfigの初期化
        Logger.init(true);
        Config.register(context);
        
        // ModConfig歯車ボタンを押して開くスクリーンを登録
        context.registerExtensionPoint(
            ConfigScreenHandler.ConfigScreenFactory.class,
            () -> new ConfigScreenHandler.ConfigScreenFactory(
                (client, parent) -> new GuiConfigScreen(parent)
            )
        );
    }
}
