package net.minecraft;

/** Stand-in for Minecraft's ClientWorld: the client's copy of a world, which the mod tells apart by identity. */
public class class_638 {
}
