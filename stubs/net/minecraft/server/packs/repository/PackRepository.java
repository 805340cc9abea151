// Stand-in for Minecraft's PackRepository: asks every source for its packs on reload, one pack per id.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public class PackRepository {
    private Set<RepositorySource> sources;
    private final Map<String, Pack> available = new LinkedHashMap<>();

    public PackRepository(RepositorySource... sources) {
        this.sources = new LinkedHashSet<>(List.of(sources));
    }

    public void reload() {
        FabricLoader.getInstance().injectHead(this, "reload");
        available.clear();
        for (RepositorySource source : sources) {
            source.loadPacks(pack -> available.putIfAbsent(pack.getId(), pack));
        }
    }

    /**
     * Only required packs count as selected in this stub, with no user selection list; the stable
     * sort puts BOTTOM packs first, then TOP.
     */
    public List<Pack> getSelectedPacks() {
        List<Pack> selected = new ArrayList<>(available.values().stream().filter(pack -> pack.selectionConfig().required()).toList());
        selected.sort(Comparator.comparing(pack -> pack.selectionConfig().defaultPosition() == Pack.Position.TOP));
        return selected;
    }
}
