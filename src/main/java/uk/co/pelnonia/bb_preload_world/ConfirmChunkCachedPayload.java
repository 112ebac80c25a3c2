/*
 * Defines a packet in which a client reports one chunk by its x and z coordinates. The server
 * records the sender's UUID and that chunk as a UuidAndChunkPosModel in
 * BBPreloadWorld.PLAYER_CONFIRMED_CACHED. Repeat reports of the same chunk by the same player are
 * not stored twice.
 */
package uk.co.pelnonia.bb_preload_world;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ConfirmChunkCachedPayload(
        int chunkPosX, int chunkPosZ
) implements class_8710 {
    public static final class_2960 CONFIRM_CHUNKS_CACHED_PACKET_IDENTIFIER = class_2960.method_60655(BBPreloadWorld.MOD_ID, "confirm_chunk_cached");
    public static final class_8710.class_9154<ConfirmChunkCachedPayload> CONFIRM_CHUNKS_CACHED_PACKET_ID = new class_8710.class_9154<>(CONFIRM_CHUNKS_CACHED_PACKET_IDENTIFIER);

    /**
     * The codec writes x, then z, and reads them back in that order into the constructor. Changing
     * either side alone would swap or corrupt the coordinates.
     */
    public static final class_9139<class_9129, ConfirmChunkCachedPayload> CODEC = class_9139.method_56435(
            class_9135.field_49675, ConfirmChunkCachedPayload::chunkPosX,
            class_9135.field_49675, ConfirmChunkCachedPayload::chunkPosZ,
            ConfirmChunkCachedPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return CONFIRM_CHUNKS_CACHED_PACKET_ID;
    }

    public static void receive(ConfirmChunkCachedPayload payload, ServerPlayNetworking.Context context) {
        // The handler runs on the server thread, so the shared confirmation collection is touched
        // only there.
        context.server().execute(() -> {
            final var player = context.player();

            var toAdd = new UuidAndChunkPosModel(player.method_5667(), new class_1923(payload.chunkPosX, payload.chunkPosZ));

            // Record equality compares both the UUID and the chunk position, so contains matches
            // an earlier identical confirmation and skips the add.
            if(!BBPreloadWorld.PLAYER_CONFIRMED_CACHED.contains(toAdd)) {
                BBPreloadWorld.PLAYER_CONFIRMED_CACHED.add(toAdd);
            }
        });
    }
}
