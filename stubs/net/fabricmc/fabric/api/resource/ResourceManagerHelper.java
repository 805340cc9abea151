// Stand-in for Fabric API's resource loader: the mods' own resources and their built-in packs, as one pack source.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;

public final class ResourceManagerHelper {
    private record BuiltinPack(Identifier id, ModContainer container, Component name, ResourcePackActivationType type) {
    }

    private static final List<BuiltinPack> BUILTIN = new ArrayList<>();

    public static final RepositorySource SOURCE = consumer -> {
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            PackLocationInfo info = new PackLocationInfo("fabric", Component.literal("Fabric Mods"), PackSource.BUILT_IN, Optional.empty());
            consumer.accept(new Pack(info, new PathPackResources(info, mod.root()), new Pack.Metadata(34),
                    new PackSelectionConfig(true, Pack.Position.BOTTOM, false)));
        }
        for (BuiltinPack builtin : BUILTIN) {
            PackLocationInfo info = new PackLocationInfo(builtin.id().toString(), builtin.name(), PackSource.BUILT_IN, Optional.empty());
            Pack pack = Pack.readMetaAndCreate(info,
                    new PathPackResources(info, builtin.container().root().resolve("resourcepacks/" + builtin.id().getPath())),
                    PackType.CLIENT_RESOURCES,
                    new PackSelectionConfig(builtin.type() == ResourcePackActivationType.ALWAYS_ENABLED, Pack.Position.TOP, false));
            if (pack != null) {
                consumer.accept(pack);
            }
        }
    };

    public static boolean registerBuiltinResourcePack(Identifier id, ModContainer container, Component name, ResourcePackActivationType type) {
        // Always returns true, as ArrayList.add does; Fabric's returns false when the pack could
        // not be registered.
        return BUILTIN.add(new BuiltinPack(id, container, name, type));
    }
}
