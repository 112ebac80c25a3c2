package net.minecraft;

import java.io.Serializable;

/** Stand-in for Minecraft's NbtElement: one node of the NBT tree (a number, a string, a list or a compound). */
public class class_2520 implements Serializable {
    final Object value;

    class_2520(Object value) {
        this.value = value;
    }
}
