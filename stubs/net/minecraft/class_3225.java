package net.minecraft;

/** Stand-in for Minecraft's ServerPlayerInteractionManager: holds the player's game mode. */
public class class_3225 {
    class_1934 gameMode;

    public class_3225(class_1934 gameMode) {
        this.gameMode = gameMode;
    }

    public class_1934 method_14257() {
        return gameMode;
    }
}
