/*
 * Carries a block position, an operation and a name between client and server as one custom
 * payload; CODEC writes the three fields in order and rebuilds the record through its constructor.
 */
package io.github.renmetia.buildabletextures;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record PacketBT(BlockPos pos, BuildableTextures.TipoOperazione operazione, String name) implements CustomPacketPayload {
    // Definizione del tipo del pacchetto
    public static final Type<@NotNull PacketBT> TYPE = new Type<>(BuildableTextures.blockId("bt_packet"));

    @Override
    public @NotNull Type<? extends @NotNull CustomPacketPayload> type() {
        return TYPE;
    }

    // Serializzatore/Deserializzatore tramite StreamCodec
    public static final StreamCodec<ByteBuf, PacketBT> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, PacketBT::pos,
            ByteBufCodecs.INT.map(
                    index -> BuildableTextures.TipoOperazione.values()[index], // Da indice a Enum
                    Enum::ordinal // Da Enum a indice
            ), PacketBT::operazione,
            ByteBufCodecs.STRING_UTF8, PacketBT::name,
            PacketBT::new
    );
}
