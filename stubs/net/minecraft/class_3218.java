package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ServerWorld: its players, game rules and saved data, over a save folder. */
public class class_3218 {
    public final List<class_3222> players = new ArrayList<>();
    private final class_1928 gameRules = new class_1928();
    private final class_26 persistentStateManager;

    public class_3218(Path saveFolder) {
        this.persistentStateManager = new class_26(saveFolder.resolve("data"));
    }

    public List<class_3222> method_18456() {
        return players;
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    public class_1928 method_8450() {
        return gameRules;
    }

    /** Top of the overworld. */
    public int method_31600() {
        return 320;
    }
}
