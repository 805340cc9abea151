// Stand-in for Fabric API's client networking, over the stand-in's payload registries.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.clientboundPlay().receiver(type, payload -> handler.receive((T) payload, new Context(Minecraft.getInstance())));
    }

    /**
     * Delivers at once to the serverbound receiver in this call; Fabric's sends over the
     * connection.
     */
    public static void send(CustomPacketPayload payload) {
        PayloadTypeRegistry.serverboundPlay().send(payload);
    }
}
