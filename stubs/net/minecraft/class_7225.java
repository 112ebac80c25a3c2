package net.minecraft;

/** Stand-in for Minecraft's RegistryWrapper: the mod passes its lookup on and never uses it. */
public interface class_7225 {
    interface class_7874 {
    }
}
