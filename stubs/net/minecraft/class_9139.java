package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Stand-in for Minecraft's PacketCodec: writes a value to a buffer and reads it back. */
public interface class_9139<B, V> {
    void encode(B buf, V value);

    V decode(B buf);

    /**
     * The encoder here takes the buffer first, like Minecraft's PacketCodec.ofStatic; Minecraft's
     * PacketCodec.of instead takes an encoder that gets the value first.
     */
    static <B, V> class_9139<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            public void encode(B buf, V value) {
                encoder.accept(buf, value);
            }

            public V decode(B buf) {
                return decoder.apply(buf);
            }
        };
    }

    /** A value of one field. */
    static <B, V, T1> class_9139<B, V> method_56434(class_9139<? super B, T1> codec1, Function<V, T1> getter1, Function<T1, V> constructor) {
        return of((buf, value) -> codec1.encode(buf, getter1.apply(value)), buf -> constructor.apply(codec1.decode(buf)));
    }

    /** A value of two fields, written in this order. */
    static <B, V, T1, T2> class_9139<B, V> method_56435(class_9139<? super B, T1> codec1, Function<V, T1> getter1,
                                                       class_9139<? super B, T2> codec2, Function<V, T2> getter2,
                                                       BiFunction<T1, T2, V> constructor) {
        return of((buf, value) -> {
            codec1.encode(buf, getter1.apply(value));
            codec2.encode(buf, getter2.apply(value));
        }, buf -> {
            T1 first = codec1.decode(buf);
            return constructor.apply(first, codec2.decode(buf));
        });
    }
}
