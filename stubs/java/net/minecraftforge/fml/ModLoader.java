// Stand-in of Forge's mod loading (not the real loader): finds each META-INF/mods.toml on the class
// path, loads its mixin configs, registers the @Mod.EventBusSubscriber classes beside it,
// constructs the @Mod class of each mod id with its context, loads the registered configs
// (ModConfigEvent.Loading), and on the client posts the registration and client setup events.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoader {
    public static final List<ModContainer> MODS = new ArrayList<>();

    public static void loadMods(Path gameDir) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Config toml;
            try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = new TomlParser().parse(in);
            }
            for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) {
                Mixins.load(mixins.get("config"));
            }
            // Forge reads mod annotations from scanned class bytecode; this stub loads every class
            // through Class.forName instead, without initializing them.
            List<Class<?>> classes = scan(url, loader);
            for (Config mod : toml.<List<Config>>get("mods")) {
                ModContainer container = new ModContainer(mod.get("modId"));
                I18n.load(container.getModId());
                for (Class<?> c : classes) {
                    Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                    if (s != null && s.modid().equals(container.getModId())) {
                        (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? container.getEventBus() : MinecraftForge.EVENT_BUS).register(c);
                    }
                }
                for (Class<?> c : classes) {
                    Mod m = c.getAnnotation(Mod.class);
                    if (m != null && m.value().equals(container.getModId())) {
                        c.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(container));
                    }
                }
                MODS.add(container);
            }
        }
        for (ModContainer c : MODS) {
            for (ModConfig config : c.configs) {
                config.load(FMLPaths.CONFIGDIR.get());
                c.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        // Forge also posts FMLConstructModEvent, FMLCommonSetupEvent, the InterModComms events and
        // FMLLoadCompleteEvent during loading; this stub posts none of them, only these three
        // client events.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            for (ModContainer c : MODS) {
                c.getEventBus().post(new RegisterKeyMappingsEvent());
                c.getEventBus().post(new AddGuiOverlayLayersEvent(Minecraft.getInstance().layers));
                c.getEventBus().post(new FMLClientSetupEvent());
            }
        }
    }

    /** Every class in the folder or jar that holds the mods.toml, loaded without initializing it. */
    private static List<Class<?>> scan(URL modsToml, ClassLoader loader) throws Exception {
        String s = modsToml.toString();
        Path root = s.startsWith("jar:")
                ? FileSystems.newFileSystem(Path.of(new URL(s.substring(4, s.indexOf("!/"))).toURI()), Map.of()).getPath("/")
                : Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = root.relativize(p).toString().replace('\\', '/');
                if (name.endsWith(".class") && !name.contains("-")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
                }
            }
        }
        classes.sort(java.util.Comparator.comparing(Class::getName));
        return classes;
    }
}
