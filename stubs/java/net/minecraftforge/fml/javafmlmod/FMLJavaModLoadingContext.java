// Stand-in of Forge (not the real library): handed to a mod's constructor.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.config.ModConfig;

import java.util.function.Supplier;

public class FMLJavaModLoadingContext {
    private final ModContainer container;

    public FMLJavaModLoadingContext(ModContainer container) {
        this.container = container;
    }

    public ModContainer getContainer() {
        return container;
    }

    public IEventBus getModEventBus() {
        return container.getEventBus();
    }

    /**
     * Forge also has an overload without fileName; absent here.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        container.addConfig(new ModConfig(type, spec, container, fileName));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> supplier) {
        container.registerExtensionPoint(point, supplier);
    }
}
