// Stand-in for Minecraft's PackMetadataResources: a pack's location and pack.mcmeta sections.
package net.minecraft.server.packs;

import java.io.IOException;

import net.minecraft.server.packs.metadata.MetadataSectionType;

public interface PackMetadataResources {
    PackLocationInfo location();

    <T> T getMetadataSection(MetadataSectionType<T> type) throws IOException;
}
