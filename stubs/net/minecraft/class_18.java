package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

/** Stand-in for Minecraft's PersistentState: data saved with the world when marked dirty. */
public abstract class class_18 {
    boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup);

    public void method_80() {
        dirty = true;
    }

    /** How to make a new state and how to read a saved one; the data-fix type may be null. */
    public record class_8645<T extends class_18>(
        Supplier<T> constructor,
        BiFunction<class_2487, class_7225.class_7874, T> reader,
        Object dataFixType
    ) {}
}
