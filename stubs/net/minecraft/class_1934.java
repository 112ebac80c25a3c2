package net.minecraft;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft's GameMode, with the modes the mod and its host use; saved by its name. */
public enum class_1934 {
    field_9215("survival"),
    field_9219("spectator");

    public static final Codec<class_1934> field_41676 = new Codec<>(mode -> mode.id, class_1934::byId);

    public final String id;

    class_1934(String id) {
        this.id = id;
    }

    static class_1934 byId(Object id) {
        for (class_1934 mode : values()) {
            if (mode.id.equals(id)) {
                return mode;
            }
        }
        throw new IllegalArgumentException("Unknown game mode: " + id);
    }
}
