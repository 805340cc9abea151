// Stand-in for the integrated server: one level and its one player.
package net.minecraft.server;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    public final Level level = new Level(false);
    public final ServerPlayer player = new ServerPlayer(level);

    /**
     * Runs at once; Minecraft queues tasks from other threads.
     */
    public void execute(Runnable task) {
        task.run();
    }
}
