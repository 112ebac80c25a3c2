package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload id a client may send. */
public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry();

    private final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs = new ConcurrentHashMap<>();

    public static PayloadTypeRegistry playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        // A second codec for the same id silently replaces the first here, whereas Fabric API
        // rejects a payload id registered twice.
        codecs.put(id, codec);
    }

    @SuppressWarnings("unchecked")
    public class_9139<class_9129, class_8710> codec(class_8710.class_9154<?> id) {
        class_9139<?, ?> codec = codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload not registered: " + id);
        }
        return (class_9139<class_9129, class_8710>) codec;
    }
}
