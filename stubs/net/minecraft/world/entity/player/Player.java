// Stand-in for Minecraft's Player: opening a menu opens it on the server, then its screen on the client.
package net.minecraft.world.entity.player;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private int containerCounter;
    public AbstractContainerMenu containerMenu;

    public Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void openMenu(SimpleMenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.menuConstructor().createMenu(containerCounter, new Inventory(), this);
        // The screen opens directly; Minecraft sends it by packet.
        MenuScreens.create(containerMenu.getType(), containerCounter, provider.title());
    }
}
