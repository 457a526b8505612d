/*
 * Mod entry point that splits setup by side. The constructor picks a client or a server proxy from
 * FMLEnvironment.dist, and only on the client does it register this object on the mod event bus,
 * so the three listeners below are subscribed only there. Key mappings and the HUD overlay layer
 * are handed over during their registration events. Client setup then puts the wakeup, GUI-open
 * and key-input handlers on the game event bus and only afterwards raises initComplete.
 */
package ralveren.fpsreducer;

import ralveren.fpsreducer.handler.GuiOpenEventHandler;
import ralveren.fpsreducer.handler.KeyInputEventHandler;
import ralveren.fpsreducer.handler.OverlayEventHandler;
import ralveren.fpsreducer.handler.WakeupEventHandler;
import ralveren.fpsreducer.proxy.ClientProxy;
import ralveren.fpsreducer.proxy.ServerProxy;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("fpsreducer")
public class FpsReducer {
    /**
     * Set once client setup is done; the mixins do nothing before.
     */
    public static boolean initComplete = false;

    public FpsReducer(FMLJavaModLoadingContext context) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            new ClientProxy(context);
            // Only the client branch subscribes this object, so a dedicated server never reaches
            // the key, overlay or client-setup listeners.
            context.getModEventBus().register(this);
        } else {
            new ServerProxy(context);
        }
    }

    @SubscribeEvent
    public void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KeyBindingHelper.openGuiKey);
        event.register(KeyBindingHelper.forceIdleKey);
    }

    @SubscribeEvent
    public void onAddGuiLayers(AddGuiOverlayLayersEvent event) {
        event.register(OverlayEventHandler.INSTANCE);
    }

    @SubscribeEvent
    public void onClientSetup(FMLClientSetupEvent event) {
        MinecraftForge.EVENT_BUS.register(WakeupEventHandler.INSTANCE);
        MinecraftForge.EVENT_BUS.register(new GuiOpenEventHandler());
        MinecraftForge.EVENT_BUS.register(new KeyInputEventHandler());
        // Raised after all three handlers are on the bus, so code that waits for the flag finds
        // them registered.
        initComplete = true;
    }
}
