package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.UUID;

/** Stand-in for Minecraft's Uuids: the codec that saves a UUID, here as its text form. */
public class class_4844 {
    public static final Codec<UUID> field_40825 = new Codec<>(UUID::toString, plain -> UUID.fromString((String) plain));
}
