package net.minecraft;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's NbtOps: turns codecs' plain values into NBT elements and back. */
public class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    @Override
    public class_2520 fromPlain(Object plain) {
        if (plain instanceof Map<?, ?> map) {
            class_2487 compound = new class_2487();
            map.forEach((key, value) -> compound.method_10566((String) key, fromPlain(value)));
            return compound;
        }
        if (plain instanceof List<?> list) {
            // Elements of any kind can share one list here, where Minecraft's NBT lists hold a
            // single element type.
            return new class_2520(new ArrayList<>(list.stream().map(this::fromPlain).toList()));
        }
        return new class_2520(plain);
    }

    @Override
    public Object toPlain(class_2520 element) {
        if (element.value instanceof Map<?, ?> map) {
            Map<String, Object> plain = new LinkedHashMap<>();
            map.forEach((key, value) -> plain.put((String) key, toPlain((class_2520) value)));
            return plain;
        }
        if (element.value instanceof List<?> list) {
            return list.stream().map(value -> toPlain((class_2520) value)).toList();
        }
        return element.value;
    }
}
