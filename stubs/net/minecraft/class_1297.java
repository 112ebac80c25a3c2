package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's Entity: its uuid, position, pose and the permission level it holds. */
public abstract class class_1297 {
    private final UUID uuid;
    public class_243 pos;
    public float yaw;
    public float pitch;
    public int permissionLevel;

    protected class_1297(UUID uuid, class_243 pos) {
        this.uuid = uuid;
        this.pos = pos;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_243 method_19538() {
        return pos;
    }

    public class_1923 method_31476() {
        return new class_1923(class_2338.method_49638(pos));
    }

    public float method_36455() {
        return pitch;
    }

    /**
     * The host sets this level directly, where Minecraft works out a player's level from the
     * server's operator list.
     */
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }
}
