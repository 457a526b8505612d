// Stand-in of Forge (not the real library): opens a TOML config file (created empty when missing),
// corrects it against the spec, saves on every set, and watches it: an edit made outside the game
// is read back and posted as ModConfigEvent.Reloading on the mod's bus.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileWatcher;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ConfigFileTypeHandler {
    public Function<ModConfig, CommentedFileConfig> reader(Path configBasePath) {
        return config -> {
            Path path = configBasePath.resolve(config.getFileName());
            String[] lastText = {null};
            CommentedFileConfig data = CommentedFileConfig.builder(path, TomlFormat.instance())
                    .sync().autosave().preserveInsertionOrder().writingMode(WritingMode.REPLACE_ATOMIC)
                    .onSave(() -> lastText[0] = read(path)).build();
            Runnable loadCorrected = () -> {
                data.load();
                if (config.getSpec().correct(data)) {
                    data.save();
                }
            };
            try {
                Files.createDirectories(path.getParent());
                synchronized (data) {
                    loadCorrected.run();
                    lastText[0] = read(path);
                }
                FileWatcher.defaultInstance().addWatch(path, () -> {
                    String text = read(path);
                    // Our own saves are no edit.
                    if (text == null || text.equals(lastText[0])) {
                        return;
                    }
                    synchronized (data) {
                        lastText[0] = text;
                        loadCorrected.run();
                    }
                    config.getContainer().getEventBus().post(new ModConfigEvent.Reloading(config));
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return data;
        };
    }

    private static String read(Path path) {
        try {
            return Files.readString(path);
        } catch (IOException e) {
            return null;
        }
    }
}
