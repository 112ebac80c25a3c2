package net.minecraft;

/** Stand-in for Minecraft's ChunkPos: one 16x16 column of the world. */
public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public class_1923(class_2338 blockPos) {
        this(blockPos.x >> 4, blockPos.z >> 4);
    }

    /** Block x at the centre of the chunk. */
    public int method_33940() {
        return field_9181 * 16 + 8;
    }

    /** Block z at the centre of the chunk. */
    public int method_33942() {
        return field_9180 * 16 + 8;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_1923 pos && pos.field_9181 == field_9181 && pos.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        return 31 * field_9181 + field_9180;
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
