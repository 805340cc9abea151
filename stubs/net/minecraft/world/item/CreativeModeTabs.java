// Stand-in for Minecraft's creative tab keys.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<?> BUILDING_BLOCKS = tab("building_blocks");
    public static final ResourceKey<?> FUNCTIONAL_BLOCKS = tab("functional_blocks");

    private static ResourceKey<?> tab(String name) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("creative_mode_tab"), Identifier.withDefaultNamespace(name));
    }
}
