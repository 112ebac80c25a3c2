package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Stand-in for Fabric API's ClientPlayNetworking: sends a payload to the server the client is
 * connected to, as bytes through its registered codec. Safe to call from any thread.
 */
public final class ClientPlayNetworking {
    private static volatile ServerPlayNetworking.Context connection;

    /** The host connects the client to its player on a server. */
    public static void connect(ServerPlayNetworking.Context serverSide) {
        connection = serverSide;
    }

    public static void send(class_8710 payload) {
        ServerPlayNetworking.Context serverSide = connection;
        if (serverSide == null) {
            throw new IllegalStateException("Not connected to a server");
        }
        class_9139<class_9129, class_8710> codec = PayloadTypeRegistry.playC2S().codec(payload.method_56479());
        class_9129 bytes = new class_9129();
        codec.encode(bytes, payload);
        ServerPlayNetworking.receive(codec.decode(bytes), serverSide);
    }
}
