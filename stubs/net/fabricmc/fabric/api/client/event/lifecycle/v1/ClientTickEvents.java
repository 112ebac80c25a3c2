package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_638;

/** Stand-in for Fabric API's client tick events: fired at the start of each tick of the client's world. */
public final class ClientTickEvents {
    public static final Event<StartWorldTick> START_WORLD_TICK = new Event<>(listeners -> world ->
        listeners.forEach(listener -> listener.onStartTick(world)));

    @FunctionalInterface
    public interface StartWorldTick {
        void onStartTick(class_638 world);
    }
}
