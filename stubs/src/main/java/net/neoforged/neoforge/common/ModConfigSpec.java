// Stand-in for NeoForge's ModConfigSpec: keeps the TOML file with night-config; wrong values take the default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.*;
import java.util.function.*;

import org.slf4j.LoggerFactory;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();

    /** Reads the file (created when missing), corrects every value and writes it back with the comments. */
    public void load(Path file) {
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
            config.load();
            values.forEach(value -> value.load(config));
            config.save();
        }
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        /**
         * The comment is never cleared, so every value defined after it carries it too, while
         * NeoForge's builder attaches a comment only to the next define.
         */
        private String comment;

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> validator) {
            return new ConfigValue<>(this, path, defaultValue, raw -> raw instanceof List<?> list
                    ? (List<T>) list.stream().filter(element -> validator.test(element) || dropped(path, element)).toList() : null);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(this, path, defaultValue, raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }

        private static boolean dropped(String path, Object element) {
            LoggerFactory.getLogger(ModConfigSpec.class).warn("Config {}: invalid element '{}' dropped", path, element);
            return false;
        }

        public ModConfigSpec build() { return spec; }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(Builder builder, String path, T defaultValue, Function<Object, T> reader) {
            this.path = path;
            this.comment = builder.comment;
            this.defaultValue = defaultValue;
            this.reader = reader;
            builder.spec.values.add(this);
        }

        private void load(CommentedFileConfig config) {
            value = reader.apply(config.get(path));
            config.set(path, get());
            config.setComment(path, comment);
        }

        /**
         * Gives the default before load() has run, where NeoForge throws IllegalStateException.
         */
        @Override public T get() { return value == null ? defaultValue : value; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String path, double defaultValue, Function<Object, Double> reader) {
            super(builder, path, defaultValue, reader);
        }
    }
}
