package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DrawContext: keeps the text lines drawn in one frame, in order, for the host to show. */
public class class_332 {
    public final List<String> lines = new ArrayList<>();

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        lines.add(text.string());
    }
}
