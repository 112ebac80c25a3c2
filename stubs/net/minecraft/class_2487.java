package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's NbtCompound: named NBT elements. */
public class class_2487 extends class_2520 {
    public class_2487() {
        // Entries keep insertion order here, while Minecraft's NbtCompound keeps them in an
        // unordered hash map.
        super(new LinkedHashMap<String, class_2520>());
    }

    @SuppressWarnings("unchecked")
    private Map<String, class_2520> entries() {
        return (Map<String, class_2520>) value;
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries().put(key, element);
    }

    public class_2520 method_10580(String key) {
        return entries().get(key);
    }
}
