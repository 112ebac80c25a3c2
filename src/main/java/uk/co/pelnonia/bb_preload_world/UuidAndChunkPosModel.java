/*
 * Pairs a player UUID with a chunk; record equality lets collections detect repeated pairs.
 */
package uk.co.pelnonia.bb_preload_world;

import java.util.UUID;

import net.minecraft.class_1923;

public record UuidAndChunkPosModel(
        UUID uuid,
        class_1923 chunkPos
) {
}
