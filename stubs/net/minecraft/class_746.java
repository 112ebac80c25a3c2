package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's ClientPlayerEntity: the client's copy of its player, kept up by the host. */
public class class_746 extends class_1657 {
    public final class_638 field_17892;
    public class_1934 gameMode;

    public class_746(class_638 world, UUID uuid, class_243 pos, class_1934 gameMode) {
        super(uuid, pos);
        this.field_17892 = world;
        this.gameMode = gameMode;
    }

    @Override
    public boolean method_7325() {
        return gameMode == class_1934.field_9219;
    }
}
