// Stand-in of Forge (not the real library): a config's entries, with defaults, ranges and
// comments, read from and written to the config data it is bound to. A number out of its range is
// corrected to the nearest bound; a missing value or one of another type, to the default.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> categoryComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> categoryComments) {
        this.values = values;
        this.categoryComments = categoryComments;
    }

    /**
     * This only stores the data; nothing is corrected or saved here, unlike Forge, whose setConfig
     * corrects invalid data and saves a file-backed config.
     */
    public void setConfig(CommentedConfig config) {
        this.config = config;
    }

    /** Corrects every missing or invalid value; true when anything changed. */
    public boolean correct(CommentedConfig data) {
        // Entries in the data that no value defines are left in place here, unlike Forge, which
        // removes them.
        boolean changed = false;
        for (ConfigValue<?> v : values) {
            Object value = data.get(v.path);
            Object corrected = v.corrector.apply(value);
            if (!corrected.equals(value)) {
                data.set(v.path, corrected);
                changed = true;
            }
            if (v.comment != null && !v.comment.equals(data.getComment(v.path))) {
                data.setComment(v.path, v.comment);
                changed = true;
            }
        }
        for (Map.Entry<List<String>, String> c : categoryComments.entrySet()) {
            if (!c.getValue().equals(data.getComment(c.getKey()))) {
                data.setComment(c.getKey(), c.getValue());
                changed = true;
            }
        }
        return changed;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> categoryComments = new LinkedHashMap<>();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * The key is ignored here, unlike Forge, which keeps it as the translation key of the next
         * value or category.
         */
        public Builder translation(String key) {
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) {
                categoryComments.put(List.copyOf(path), comment);
            }
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return List.copyOf(p);
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, comment, o -> defaultValue.getClass().isInstance(o) ? o : defaultValue));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, range(min, max),
                    o -> o instanceof Integer i ? Math.max(min, Math.min(max, i)) : defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, range(min, max),
                    o -> o instanceof Double d ? Math.max(min, Math.min(max, d)) : defaultValue));
        }

        private String range(Object min, Object max) {
            return (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T t = consumer.apply(this);
            ForgeConfigSpec spec = new ForgeConfigSpec(values, categoryComments);
            for (ConfigValue<?> v : values) {
                v.spec = spec;
            }
            return Pair.of(t, spec);
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final UnaryOperator<Object> corrector;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, UnaryOperator<Object> corrector) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.corrector = corrector;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            // Each read runs the corrector here, so an out-of-range or wrongly typed stored value
            // comes back as its bound or default, while Forge's get returns the stored value as it
            // is.
            CommentedConfig data = spec.config;
            if (data == null) {
                return defaultValue;
            }
            synchronized (data) {
                return (T) corrector.apply(data.get(path));
            }
        }

        public void set(T value) {
            CommentedConfig data = spec.config;
            synchronized (data) {
                data.set(path, value);
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue, String comment) {
            super(path, defaultValue, comment, o -> o instanceof Boolean ? o : defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue, String comment, UnaryOperator<Object> corrector) {
            super(path, defaultValue, comment, corrector);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double defaultValue, String comment, UnaryOperator<Object> corrector) {
            super(path, defaultValue, comment, corrector);
        }
    }
}
