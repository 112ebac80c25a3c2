package com.mojang.serialization;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/**
 * Stand-in for DataFixerUpper's Codec: encodes a value to a data format and parses it back. A
 * missing value or one of the wrong type fails the whole encode or parse.
 */
public class Codec<A> {
    public static final Codec<Integer> INT = new Codec<>(value -> value, plain -> (Integer) plain);
    public static final Codec<Float> FLOAT = new Codec<>(value -> value, plain -> (Float) plain);

    private final Function<A, Object> encoder;
    private final Function<Object, A> decoder;

    public Codec(Function<A, Object> encoder, Function<Object, A> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    /** The value as plain Java values. */
    public Object encode(A value) {
        return Objects.requireNonNull(encoder.apply(Objects.requireNonNull(value)));
    }

    public A decode(Object plain) {
        return Objects.requireNonNull(decoder.apply(Objects.requireNonNull(plain)));
    }

    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return DataResult.of(() -> ops.fromPlain(encode(value)));
    }

    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return DataResult.of(() -> decode(ops.toPlain(Objects.requireNonNull(input))));
    }

    public MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(this, name);
    }

    public Codec<List<A>> listOf() {
        return new Codec<>(
            list -> list.stream().map(this::encode).toList(),
            plain -> ((List<?>) plain).stream().map(this::decode).toList());
    }
}
