// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import java.util.*;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private CommentedConfig config;

    /** Puts each missing or refused value back to its default, as the loader does; true when one was. */
    public boolean correct(CommentedConfig config) {
        // Unlike NeoForge, correcting a config here also makes it the one that every value's get
        // reads.
        this.config = config;
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(config.get(value.path))) {
                config.set(value.path, value.defaultValue);
                changed = true;
            }
            config.setComment(value.path, value.comment);
        }
        return changed;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> section = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(spec.new BooleanValue(), List.of(name), defaultValue, Boolean.class::isInstance);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> name, List<? extends T> defaultValue,
                                                                       Predicate<Object> elementValidator) {
            return add(spec.new ConfigValue<>(), name, defaultValue,
                    value -> value instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        public ModConfigSpec build() {
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value, List<String> name, Object defaultValue, Predicate<Object> valid) {
            value.path = new ArrayList<>(section);
            value.path.addAll(name);
            value.defaultValue = defaultValue;
            value.comment = comment;
            value.valid = valid;
            spec.values.add(value);
            comment = null;
            return value;
        }
    }

    public class ConfigValue<T> {
        List<String> path;
        Object defaultValue;
        String comment;
        Predicate<Object> valid;

        /**
         * Before correct has run, this throws a NullPointerException, where NeoForge throws an
         * IllegalStateException; it also reads the config on each call instead of caching.
         */
        public T get() {
            return config.get(path);
        }
    }

    public class BooleanValue extends ConfigValue<Boolean> {
    }
}
