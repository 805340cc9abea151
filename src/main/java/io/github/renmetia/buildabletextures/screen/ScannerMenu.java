/*
 * Slotless container menu for the scanner that carries the block position the screen's packets
 * target, set through setPos.
 */
package io.github.renmetia.buildabletextures.screen;

import io.github.renmetia.buildabletextures.BuildableTextures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class ScannerMenu extends AbstractContainerMenu {
    public Level level;
    public BlockPos pos;

    public ScannerMenu(int containerId) {
        super(BuildableTextures.SCANNER_MENU, containerId);
    }

    /**
     * Ignores the inventory and only matches a constructor signature that takes one.
     */
    public ScannerMenu(int id, Inventory ignoredInv) {
        this(id);
    }

    public void setPos(BlockPos newPos) {
        this.pos = newPos;
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int slotIndex) {
        // There are no slots, so shift-click moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // Stays open regardless of player state or distance.
        return true;
    }
}
