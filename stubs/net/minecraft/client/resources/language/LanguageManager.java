// Stand-in for Minecraft's LanguageManager: the selected language and the texts loaded for it.
package net.minecraft.client.resources.language;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public class LanguageManager {
    private String selected = "en_us";
    private Map<String, String> texts = Map.of();

    public String getSelected() {
        return selected;
    }

    public void setSelected(String code) {
        selected = code;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }

    public void reload(List<PackResources> bottomFirst) throws IOException {
        Map<String, String> loaded = new HashMap<>();
        for (String code : List.of("en_us", selected)) {
            for (PackResources pack : bottomFirst) {
                for (String namespace : pack.getNamespaces(PackType.CLIENT_RESOURCES)) {
                    IoSupplier<InputStream> lang = pack.getResource(PackType.CLIENT_RESOURCES, Identifier.fromNamespaceAndPath(namespace, "lang/" + code + ".json"));
                    if (lang == null) continue;
                    // An unreadable file fails the whole reload here; Minecraft logs it and goes
                    // on.
                    try (InputStreamReader reader = new InputStreamReader(lang.get(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> loaded.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        }
        texts = loaded;
    }
}
