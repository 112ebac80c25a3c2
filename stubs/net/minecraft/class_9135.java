package net.minecraft;

/** Stand-in for Minecraft's PacketCodecs: a boolean as one byte, an int as four bytes, high byte first. */
public class class_9135 {
    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.of(
        (buf, value) -> buf.writeByte(value ? 1 : 0),
        buf -> buf.readByte() != 0);

    public static final class_9139<class_9129, Integer> field_49675 = class_9139.of(
        (buf, value) -> {
            for (int shift = 24; shift >= 0; shift -= 8) {
                buf.writeByte(value >>> shift & 0xFF);
            }
        },
        buf -> {
            int value = 0;
            for (int i = 0; i < 4; i++) {
                value = value << 8 | buf.readByte();
            }
            return value;
        });
}
