package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Stand-in for DataFixerUpper's MapCodec: a codec saved under a field name of a record. */
public record MapCodec<A>(Codec<A> codec, String name) {
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
