package com.mojang.serialization;

/**
 * Stand-in for DataFixerUpper's DynamicOps: one data format (here only NBT). Codecs speak plain
 * Java values (numbers, strings, lists and maps by string key) and the format turns those into its
 * own tree and back.
 */
public interface DynamicOps<T> {
    T fromPlain(Object plain);

    Object toPlain(T value);
}
