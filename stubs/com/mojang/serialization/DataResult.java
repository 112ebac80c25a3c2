package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Supplier;

/** Stand-in for DataFixerUpper's DataResult: the value, or empty when encoding or parsing failed. */
public record DataResult<R>(Optional<R> result) {
    static <R> DataResult<R> of(Supplier<R> work) {
        try {
            return new DataResult<>(Optional.of(work.get()));
        } catch (RuntimeException failed) {
            return new DataResult<>(Optional.empty());
        }
    }
}
