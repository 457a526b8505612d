// Stand-in of Forge (not the real library): one registered config file of a mod.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;

public class ModConfig {
    /**
     * Forge also defines COMMON and SERVER config types; this stub has only CLIENT.
     */
    public enum Type {
        CLIENT;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private static final ConfigFileTypeHandler HANDLER = new ConfigFileTypeHandler();
    private final Type type;
    private final ForgeConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private CommentedConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public ModContainer getContainer() {
        return container;
    }

    public String getFileName() {
        return fileName;
    }

    public ConfigFileTypeHandler getHandler() {
        return HANDLER;
    }

    public CommentedConfig getConfigData() {
        return configData;
    }

    /** What the loader does for a registered config: read the file, bind the spec to it. */
    public void load(java.nio.file.Path configDir) {
        configData = HANDLER.reader(configDir).apply(this);
        spec.setConfig(configData);
    }

    public void save() {
        ((CommentedFileConfig) configData).save();
    }
}
