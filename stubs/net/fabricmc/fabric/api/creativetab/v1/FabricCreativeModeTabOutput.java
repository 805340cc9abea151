// Stand-in for Fabric API's creative tab output: takes the items put into a tab.
package net.fabricmc.fabric.api.creativetab.v1;

import net.minecraft.world.item.Item;

public interface FabricCreativeModeTabOutput {
    void accept(Item item);
}
