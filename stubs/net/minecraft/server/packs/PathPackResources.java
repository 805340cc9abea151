// Stand-in for Minecraft's PathPackResources: a pack read from a folder.
package net.minecraft.server.packs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources, Pack.ResourcesSupplier {
    private final PackLocationInfo location;
    private final Path root;

    public PathPackResources(PackLocationInfo location, Path root) {
        this.location = location;
        this.root = root;
    }

    /**
     * Both open methods ignore their arguments and return this same object, so every open shares
     * one instance; Minecraft's path supplier builds a new PathPackResources for the location it
     * is given.
     */
    @Override
    public PackMetadataResources openMetadata(PackLocationInfo location) {
        return this;
    }

    @Override
    public Stream<PackResources> openResources(PackLocationInfo location, Pack.Metadata metadata) {
        return Stream.of(this);
    }

    @Override
    public PackLocationInfo location() {
        return location;
    }

    @Override
    public <T> T getMetadataSection(MetadataSectionType<T> type) throws IOException {
        Path meta = root.resolve("pack.mcmeta");
        if (!Files.isRegularFile(meta)) return null;
        JsonElement section = JsonParser.parseString(Files.readString(meta)).getAsJsonObject().get(type.name());
        return section == null ? null : type.codec().parse(JsonOps.INSTANCE, section).result().orElse(null);
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... segments) {
        return file(root.resolve(String.join("/", segments)));
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType type, Identifier location) {
        return file(root.resolve(type.getDirectory()).resolve(location.getNamespace()).resolve(location.getPath()));
    }

    private static IoSupplier<InputStream> file(Path path) {
        return Files.isRegularFile(path) ? () -> Files.newInputStream(path) : null;
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        Path base = root.resolve(type.getDirectory()).resolve(namespace);
        if (!Files.isDirectory(base.resolve(path))) return;
        try (Stream<Path> files = Files.walk(base.resolve(path))) {
            files.filter(Files::isRegularFile).forEach(file -> output.accept(
                    Identifier.fromNamespaceAndPath(namespace, base.relativize(file).toString().replace('\\', '/')), () -> Files.newInputStream(file)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        Path dir = root.resolve(type.getDirectory());
        if (!Files.isDirectory(dir)) return Set.of();
        try (Stream<Path> namespaces = Files.list(dir)) {
            return namespaces.map(namespace -> namespace.getFileName().toString()).collect(Collectors.toSet());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
    }
}
