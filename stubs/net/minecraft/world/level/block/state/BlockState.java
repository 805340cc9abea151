// Stand-in for Minecraft's BlockState: a block, used as the game uses it.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public record BlockState(Block block) {
    public Block getBlock() {
        return block;
    }

    /**
     * Passes the block an empty hit result, not the real one Minecraft uses.
     */
    public InteractionResult useWithoutItem(Level level, Player player, BlockPos pos) {
        return block.useWithoutItem(this, level, pos, player, new BlockHitResult());
    }
}
