// Stand-in for Minecraft's client: player, open screen, language, packs and the resources they serve, the integrated server.
package net.minecraft.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.IoSupplier;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final LocalPlayer player = new LocalPlayer();
    public final Gui gui = new Gui();
    private final LanguageManager languageManager = new LanguageManager();
    private final MinecraftServer server = new MinecraftServer();
    private final PackRepository packRepository = new PackRepository(ResourceManagerHelper.SOURCE);
    private List<PackResources> resources = List.of();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task at once on the calling thread; the real client queues a task handed in from
     * another thread and runs it later on its own thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public PackRepository getResourcePackRepository() {
        return packRepository;
    }

    /**
     * Always initialises the new screen at 427 by 240, while the real client uses the window's
     * GUI-scaled size.
     */
    public void setScreen(Screen screen) {
        gui.screen = screen;
        if (screen != null) {
            screen.init(427, 240);
        }
    }

    public void reloadResourcePacks() throws IOException {
        packRepository.reload();
        resources = packRepository.getSelectedPacks().stream().map(Pack::open).toList();
        languageManager.reload(resources);
    }

    public IoSupplier<InputStream> getResource(Identifier id) {
        for (int i = resources.size() - 1; i >= 0; i--) {
            IoSupplier<InputStream> resource = resources.get(i).getResource(PackType.CLIENT_RESOURCES, id);
            if (resource != null) return resource;
        }
        return null;
    }

    public Set<String> listResources(String namespace, String path) {
        Set<String> ids = new TreeSet<>();
        for (PackResources pack : resources) {
            pack.listResources(PackType.CLIENT_RESOURCES, namespace, path, (id, resource) -> ids.add(id.toString()));
        }
        return ids;
    }
}
