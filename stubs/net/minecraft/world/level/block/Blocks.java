// Stand-in for Minecraft's vanilla blocks: air and the sixteen concretes.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Colours CONCRETE = new Colours(register("white_concrete"), register("orange_concrete"),
            register("magenta_concrete"), register("light_blue_concrete"), register("yellow_concrete"), register("lime_concrete"),
            register("pink_concrete"), register("gray_concrete"), register("light_gray_concrete"), register("cyan_concrete"),
            register("purple_concrete"), register("blue_concrete"), register("brown_concrete"), register("green_concrete"),
            register("red_concrete"), register("black_concrete"));

    public record Colours(Block white, Block orange, Block magenta, Block lightBlue, Block yellow, Block lime, Block pink, Block gray,
                          Block lightGray, Block cyan, Block purple, Block blue, Block brown, Block green, Block red, Block black) {
    }

    /**
     * Every block gets bare properties with no id set, where Minecraft gives each block its own id
     * and settings.
     */
    private static Block register(String name) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(BlockBehaviour.Properties.of()));
    }
}
