// Stand-in for Minecraft's Pack: made only when its pack.mcmeta has a pack section.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;

import java.io.IOException;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackMetadataResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionType;

public record Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
    public enum Position {
        TOP, BOTTOM
    }

    public interface ResourcesSupplier {
        PackMetadataResources openMetadata(PackLocationInfo location);

        Stream<PackResources> openResources(PackLocationInfo location, Metadata metadata);
    }

    public record Metadata(int packFormat) {
        public static final MetadataSectionType<Metadata> SECTION = new MetadataSectionType<>("pack", (ops, section) ->
                new DataResult<>(Optional.ofNullable(section.getAsJsonObject().get("pack_format")).map(JsonElement::getAsInt).map(Metadata::new)));
    }

    /**
     * The type argument is ignored and no version compatibility is checked here; a missing pack
     * section or an I/O error gives null.
     */
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig config) {
        try {
            Metadata metadata = resources.openMetadata(location).getMetadataSection(Metadata.SECTION);
            return metadata == null ? null : new Pack(location, resources, metadata, config);
        } catch (IOException e) {
            return null;
        }
    }

    public String getId() {
        return location.id();
    }

    public PackResources open() {
        return resources.openResources(location, metadata).findFirst().orElseThrow();
    }
}
