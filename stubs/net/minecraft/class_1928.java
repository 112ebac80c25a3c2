package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's GameRules of one world. Every registered rule is in every world, at its
 * default until set.
 */
public class class_1928 {
    private static final Map<String, class_4313<?>> KEYS = new ConcurrentHashMap<>();

    private final Map<class_4313<?>, Object> rules = new HashMap<>();

    /** Adds a rule to every world; Fabric's GameRuleRegistry calls this. */
    public static <T> class_4313<T> register(String name, class_4314<T> type) {
        class_4313<T> key = new class_4313<>(type);
        KEYS.put(name, key);
        return key;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(class_4313<T> key) {
        return (T) rules.computeIfAbsent(key, k -> key.type().factory().get());
    }

    public int method_8356(class_4313<class_4312> key) {
        return get(key).value;
    }

    public boolean method_8355(class_4313<class_4310> key) {
        return get(key).value;
    }

    /** What the console's gamerule command does: an unknown name or a bad value is refused. */
    public void set(String name, String value) {
        class_4313<?> key = KEYS.get(name);
        if (key == null) {
            throw new IllegalArgumentException("Unknown game rule: " + name);
        }
        set(key, value);
    }

    private <T> void set(class_4313<T> key, String value) {
        key.type().parser().accept(get(key), value);
    }

    /** A rule's key, by which a world finds its rule of that type. */
    public record class_4313<T>(class_4314<T> type) {
    }

    /** A rule's type: makes a rule at its default, and sets one from text. */
    public record class_4314<T>(Supplier<T> factory, BiConsumer<T, String> parser) {
    }

    public static final class class_4310 {
        boolean value;

        public class_4310(boolean value) {
            this.value = value;
        }

        public void set(String text) {
            if (!text.equals("true") && !text.equals("false")) {
                throw new IllegalArgumentException("Not a boolean: " + text);
            }
            value = text.equals("true");
        }
    }

    public static final class class_4312 {
        int value;
        private final int min;
        private final int max;

        public class_4312(int value, int min, int max) {
            this.value = value;
            this.min = min;
            this.max = max;
        }

        public void set(String text) {
            int newValue = Integer.parseInt(text);
            if (newValue < min || newValue > max) {
                throw new IllegalArgumentException("Value " + newValue + " is outside " + min + " to " + max);
            }
            value = newValue;
        }
    }

    public enum class_5198 {
        field_24100
    }
}
