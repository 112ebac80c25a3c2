package net.minecraft;

/** Stand-in for Minecraft's ServerPlayNetworkHandler: handed to join listeners, unused by the mod. */
public class class_3244 {
}
