// Stand-in for Minecraft's PackResources: what a pack serves and lists.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends PackMetadataResources {
    interface ResourceOutput extends BiConsumer<Identifier, IoSupplier<InputStream>> {
    }

    IoSupplier<InputStream> getRootResource(String... segments);

    IoSupplier<InputStream> getResource(PackType type, Identifier location);

    void listResources(PackType type, String namespace, String path, ResourceOutput output);

    Set<String> getNamespaces(PackType type);

    void close();
}
