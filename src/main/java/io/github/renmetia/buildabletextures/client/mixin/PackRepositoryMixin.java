/*
 * Adds an extra repository source to PackRepository at the start of each reload, so a built-in
 * client resource pack backed by DynamicPack is offered alongside the others. The source builds
 * the pack's location info and a supplier that opens a new DynamicPack for both metadata and
 * resources. It hands the resulting Pack to the consumer only when creation succeeds.
 */
package io.github.renmetia.buildabletextures.client.mixin;

import io.github.renmetia.buildabletextures.client.DynamicPack;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackMetadataResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PackRepository.class)
public class PackRepositoryMixin {

    @Shadow
    @Mutable
    private Set<RepositorySource> sources;

    /**
     * Runs at HEAD, before any of reload's own code, so the added source is already in the set for
     * this reload.
     */
    @Inject(
            method = "reload",
            at = @At("HEAD")
    )
    private void injectDynamicPack(CallbackInfo ci) {

        sources.add(consumer -> {

            PackLocationInfo info = new PackLocationInfo("buildabletextures_dynamic",
                    Component.literal("Buildable Textures Dynamic"),
                    PackSource.BUILT_IN,
                    Optional.empty());
            // Both methods build a fresh DynamicPack from the location they are given.
            Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
                @Override
                public PackMetadataResources openMetadata(PackLocationInfo location) {
                    return new DynamicPack(location);
                }
                @Override
                public Stream<PackResources> openResources(PackLocationInfo location, Pack.Metadata metadata) {
                    return Stream.of(new DynamicPack(location));
                }
            };
            // The selection config marks the pack as required, placed at the top, and fixed in
            // position.
            Pack pack = Pack.readMetaAndCreate(
                    info,
                    supplier,
                    PackType.CLIENT_RESOURCES,
                    new PackSelectionConfig(true, Pack.Position.TOP, true));
            // readMetaAndCreate can return null, so only a pack that was actually built is passed
            // to the consumer.
            if(pack != null) {
                consumer.accept(pack);
            }
        });
    }
}
