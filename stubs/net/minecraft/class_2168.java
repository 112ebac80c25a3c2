package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for Minecraft's ServerCommandSource, for a command that a player typed. */
public class class_2168 {
    private final class_3222 player;

    public class_2168(class_3222 player) {
        this.player = player;
    }

    public boolean method_43737() {
        return player != null;
    }

    public class_3218 method_9225() {
        return player.method_51469();
    }

    public class_1297 method_9229() {
        return player;
    }

    public class_3222 method_44023() {
        return player;
    }

    /** Feedback goes to the player's chat; with one player on the server there are no other OPs to tell. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        player.method_7353(feedback.get(), false);
    }
}
