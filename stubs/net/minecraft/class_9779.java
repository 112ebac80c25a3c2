package net.minecraft;

/** Stand-in for Minecraft's RenderTickCounter: handed to HUD rendering, unused by the mod. */
public class class_9779 {
}
