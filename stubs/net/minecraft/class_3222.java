package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's ServerPlayerEntity: a player on the server, in one world. */
public class class_3222 extends class_1657 {
    public final class_3225 field_13974;
    private class_3218 world;

    public class_3222(class_3218 world, UUID uuid, class_243 pos, class_1934 gameMode) {
        super(uuid, pos);
        this.world = world;
        this.field_13974 = new class_3225(gameMode);
    }

    public class_3218 method_51469() {
        return world;
    }

    /** Moves the player and sets its yaw, head yaw and pitch. */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.pos = new class_243(x, y, z);
        this.yaw = yaw;
        this.field_6241 = yaw;
        this.pitch = pitch;
    }

    /** False when the player is already in that mode. */
    public boolean method_7336(class_1934 gameMode) {
        if (field_13974.gameMode == gameMode) {
            return false;
        }
        field_13974.gameMode = gameMode;
        return true;
    }

    @Override
    public boolean method_7325() {
        return field_13974.gameMode == class_1934.field_9219;
    }
}
