package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's PersistentStateManager: one saved state per id, in the file
 * "id.dat" of the world's data folder (the NBT tree in Java's serial form).
 */
public class class_26 {
    private final Path folder;
    private final Map<String, class_18> states = new HashMap<>();

    public class_26(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) states.computeIfAbsent(id, key -> {
            Path file = folder.resolve(id + ".dat");
            if (!Files.exists(file)) {
                return type.constructor().get();
            }
            try (InputStream in = Files.newInputStream(file)) {
                return type.reader().apply((class_2487) new ObjectInputStream(in).readObject(), null);
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Unable to read " + file, e);
            }
        });
    }

    /** Writes each state marked dirty, as the world does when it saves. */
    public void save() {
        states.forEach((id, state) -> {
            if (!state.dirty) {
                return;
            }
            try {
                Files.createDirectories(folder);
                try (OutputStream out = Files.newOutputStream(folder.resolve(id + ".dat"))) {
                    new ObjectOutputStream(out).writeObject(state.method_75(new class_2487(), null));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            state.dirty = false;
        });
    }
}
