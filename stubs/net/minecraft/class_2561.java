package net.minecraft;

/** Stand-in for Minecraft's Text: here plain text alone, which the host reads back with string(). */
public record class_2561(String string) {
    public static class_2561 method_30163(String string) {
        return new class_2561(string);
    }

    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }
}
