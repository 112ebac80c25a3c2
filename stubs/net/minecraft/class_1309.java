package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's LivingEntity: adds the head's yaw. */
public abstract class class_1309 extends class_1297 {
    public float field_6241;

    protected class_1309(UUID uuid, class_243 pos) {
        super(uuid, pos);
    }
}
