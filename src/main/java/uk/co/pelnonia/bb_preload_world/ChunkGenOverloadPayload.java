/*
 * Defines a one-flag packet that a client sends to the server. On receipt, the server adds or
 * removes the sender's UUID in BBPreloadWorld.PLAYER_CHUNK_OVERLOADED.
 */
package uk.co.pelnonia.bb_preload_world;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ChunkGenOverloadPayload(
        boolean overload
) implements class_8710 {
    public static final class_2960 CHUNK_GEN_OVERLOAD_PAYLOAD_IDENTIFIER = class_2960.method_60655(BBPreloadWorld.MOD_ID, "chunk_gen_overload");
    public static final class_8710.class_9154<ChunkGenOverloadPayload> CHUNK_GEN_OVERLOAD_PACKET_ID = new class_8710.class_9154<>(CHUNK_GEN_OVERLOAD_PAYLOAD_IDENTIFIER);
    /**
     * The codec carries only the overload flag and rebuilds the record through its constructor, so
     * both ends must agree on this single field.
     */
    public static final class_9139<class_9129, ChunkGenOverloadPayload> CODEC = class_9139.method_56434(
            class_9135.field_48547, ChunkGenOverloadPayload::overload, ChunkGenOverloadPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return CHUNK_GEN_OVERLOAD_PACKET_ID;
    }

    public static void receive(ChunkGenOverloadPayload payload, ServerPlayNetworking.Context context) {
        // The update is queued onto the server thread, so the shared collection is changed only
        // there and not on the networking thread.
        context.server().execute(() -> {
            final var player = context.player();

            if(payload.overload) {
                // The contains check adds the UUID at most once, even when the client sends true
                // repeatedly.
                if(!BBPreloadWorld.PLAYER_CHUNK_OVERLOADED.contains(player.method_5667())){
                    BBPreloadWorld.PLAYER_CHUNK_OVERLOADED.add(player.method_5667());
                }
            }
            else {
                // A false flag clears the player's overloaded mark.
                BBPreloadWorld.PLAYER_CHUNK_OVERLOADED.remove(player.method_5667());
            }
        });
    }
}
