package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for Minecraft's PlayerEntity: keeps the chat and action-bar messages it gets, apart. */
public abstract class class_1657 extends class_1309 {
    public final List<class_2561> chat = new ArrayList<>();
    public final List<class_2561> actionBar = new ArrayList<>();

    protected class_1657(UUID uuid, class_243 pos) {
        super(uuid, pos);
    }

    public abstract boolean method_7325();

    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBar : chat).add(message);
    }
}
