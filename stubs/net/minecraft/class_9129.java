package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Stand-in for Minecraft's RegistryByteBuf: bytes written in order, then read back in the same order. */
public class class_9129 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private ByteArrayInputStream reading;

    public void writeByte(int b) {
        written.write(b);
    }

    public int readByte() {
        if (reading == null) {
            reading = new ByteArrayInputStream(written.toByteArray());
        }
        int b = reading.read();
        if (b < 0) {
            throw new IndexOutOfBoundsException("No byte left to read");
        }
        return b;
    }
}
