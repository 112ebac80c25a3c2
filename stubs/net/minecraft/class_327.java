package net.minecraft;

/** Stand-in for Minecraft's TextRenderer: nothing is rendered here, the host prints the text instead. */
public class class_327 {
}
