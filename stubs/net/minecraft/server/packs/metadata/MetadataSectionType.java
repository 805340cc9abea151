// Stand-in for Minecraft's MetadataSectionType: a pack.mcmeta section's name and codec.
package net.minecraft.server.packs.metadata;

import com.mojang.serialization.Codec;

public record MetadataSectionType<T>(String name, Codec<T> codec) {
}
