// Stand-in of Forge (not the real library): one loaded mod, its event bus, configs and
// extension points.
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class ModContainer {
    private final String modId;
    final IEventBus eventBus = new IEventBus();
    final List<ModConfig> configs = new ArrayList<>();
    final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public void addConfig(ModConfig config) {
        configs.add(config);
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> supplier) {
        extensionPoints.put(point, supplier);
    }

    /**
     * An unregistered point gives null here, whereas Forge's ModContainer.getCustomExtension
     * returns an empty Optional.
     */
    @SuppressWarnings("unchecked")
    public <T> T getExtensionPoint(Class<T> point) {
        Supplier<?> s = extensionPoints.get(point);
        return s == null ? null : (T) s.get();
    }
}
