package net.fabricmc.fabric.api.networking.v1;

/** Stand-in for Fabric API's PacketSender: handed to join listeners, unused by the mod. */
public interface PacketSender {
}
