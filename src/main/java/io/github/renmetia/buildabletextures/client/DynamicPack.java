/*
 * Serves a client resource pack built at runtime from the files in config/buildabletextures.
 * listResources reads generated_blocks.json and treats each key as a block name. For each name it
 * announces a blockstate, a block model, an item definition and six face textures, plus a single
 * lang entry, and each supplier calls back into getResource for the bytes. getResource builds the
 * JSON on the fly from the name in the path and reads the PNG textures from a subfolder on disk.
 * Pack metadata comes from a fixed pack.mcmeta string that getMetadataSection parses.
 */
package io.github.renmetia.buildabletextures.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import io.github.renmetia.buildabletextures.BuildableTextures;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackMetadataResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DynamicPack implements PackResources, PackMetadataResources {

	/**
	 * This is a relative path, so it is resolved against the game's working directory; each
	 * block's textures sit in a subfolder named after the block.
	 */
	private final File configFolder = new File("config/buildabletextures");
	private final PackLocationInfo location;

	public DynamicPack(PackLocationInfo location) {
		this.location = location;
	}

	@Override
	public PackLocationInfo location() {
		return location;
	}

	/**
	 * Looks up the top-level key named by the section type and decodes it with that type's codec.
	 * A missing key or a failed decode gives null, while a read or JSON error is rethrown as an
	 * IOException that names the section.
	 */
	@Override
	public <T> @Nullable T getMetadataSection(MetadataSectionType<T> type) throws IOException {
		IoSupplier<InputStream> supplier = this.getRootResource("pack.mcmeta");
		if (supplier == null) {
			return null;
		} else {
			try (InputStream inputStream = supplier.get();
				 InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
				JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
				if (root.has(type.name())) {
					JsonElement section = root.get(type.name());
					return type.codec().parse(JsonOps.INSTANCE, section).result().orElse(null);
				}

				return null;
			} catch (Exception e) {
				throw new IOException("Error reading section: '" + type.name() + "' of pack.mcmeta", e);
			}
		}
	}

	// Prefisso del nome dei blocchi ARGB per ciascuna lingua
     public static Map<String, String> lang = Map.of(
			"en_us", "ARGB Block: #",
			"en_gb", "ARGB Block: #",
			"it_it", "Blocco ARGB: #",
			"fr_fr", "Bloc ARGB: #",
			"es_es", "Bloque ARGB: #",
			"de_de", "ARGB-Block: #",
			"de_ch", "ARGB-Block: #",
			"ja_jp", "ARGBブロック: #",
			"ar_sa", "كتلة ARGB: #",
			"sv_se", "ARGB-block: #"

	);

	/**
	 * Returns null for server data, for other namespaces and for paths that match no case below.
	 */
	@Override
	public IoSupplier<InputStream> getResource(PackType type, Identifier location) {
		if (type != PackType.CLIENT_RESOURCES) {
			return null;

		} else if (!location.getNamespace().equals("buildabletextures")) {
			return null;

		} else {
			String path = location.getPath();
			if (path.endsWith(".png")) {
				// Example: textures/block/stone_up.png gives baseName stone_up.png and fileName
				// stone, the text before the last underscore, so the file read is
				// config/buildabletextures/stone/stone_up.png.
				String baseName = path.substring(path.lastIndexOf('/') + 1);
				String fileName = baseName.substring(0, baseName.lastIndexOf('_'));
				File textureFile = new File(configFolder, fileName + "/" + baseName);

				if (textureFile.exists()) {
					return () -> new FileInputStream(textureFile);
				}
			}

            // Drops .json and keeps the last segment, so blockstates/stone.json becomes stone; all
            // the generated JSON below uses this name.
            String cleanPath = path.endsWith(".json") ? path.substring(0, path.lastIndexOf('.')) : path;
			String fileName = cleanPath.substring(cleanPath.lastIndexOf('/') + 1);

			if (path.contains("models/block/")) {
				// Cube model whose six faces point at <name>_<face> textures, the same names
				// listResources announces and the PNG branch serves; the particle reuses the up
				// face.
				String json = ("""
				   {
				   "parent": "minecraft:block/cube",
				"textures": {
				       "particle": "buildabletextures:block/%s_up",
				       "up": "buildabletextures:block/%s_up",
				       "down": "buildabletextures:block/%s_down",
				       "east": "buildabletextures:block/%s_east",
				       "west": "buildabletextures:block/%s_west",
				       "north": "buildabletextures:block/%s_north",
				       "south": "buildabletextures:block/%s_south"
				     }
				   }""")
					.formatted(fileName, fileName, fileName, fileName, fileName, fileName, fileName);

				return () -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));

			} else if (path.contains("blockstates/")) {
				// A single default variant that points at the block model with the same name.
				String json =
						"""
						 {
						 "variants": {
						    "": { "model": "buildabletextures:block/%s" }
						 }
						}""".formatted(fileName);

				return () -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));

			} else if (path.contains("items/")) {
				String json =
						"""
						{
						  "model": {
						    "type": "minecraft:model",
						    "model": "buildabletextures:block/%s"
						  }
						}""".formatted(fileName);

				return () -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));


			} else if (path.contains("lang/")) {

				// The text is passed to each writeJson call, and the result replaces it.
				String json = "";

				// The requested file name is ignored here, so every language file gets entries
				// built from generated_blocks.json; without that file an empty JSON object is
				// returned.
				Path jsonPath = Path.of(configFolder + "/generated_blocks.json");
				if (!jsonPath.toFile().exists()) {
					return () -> new ByteArrayInputStream("{}".getBytes(StandardCharsets.UTF_8));
				}
				String contenuto;

				try {
					contenuto = Files.readString(jsonPath);

					List<String> files = BuildableTextures.allKeys(contenuto);
					for (String file : files) {

						// Controlla se la chiave è un colore ARGB di 8 cifre esadecimali (AARRGGBB).
						if (file.matches("[a-fA-F0-9]{8}")) {
							// The language is read from the client's current selection on every
							// request, and a language not in the map falls back to the English
							// prefix.
							String language = Minecraft.getInstance().getLanguageManager().getSelected();
							String prefix = lang.getOrDefault(language, "ARGB Block: #");
							// Example: in it_it, a stored value ff00aa33 is shown as Blocco ARGB:
							// #FF00AA33.
							json = BuildableTextures.writeJson(json, "item.buildabletextures." + file, prefix + BuildableTextures.readValue(contenuto, file).toUpperCase());
						} else {
							// Other keys use the stored value as the display name unchanged.
							json = BuildableTextures.writeJson(json, "item.buildabletextures." + file, BuildableTextures.readValue(contenuto, file));
						}

					}

				} catch (IOException e) {
					// getResource declares no checked exception, so a read failure is wrapped in
					// an unchecked one.
					throw new RuntimeException(e);
				}
				// The lambda can only capture an effectively final copy of the text.
				String finalJson = json;
				return () -> new ByteArrayInputStream(finalJson.getBytes(StandardCharsets.UTF_8));

			}
		}
		return null;
	}

	@Override
	public IoSupplier<InputStream> getRootResource(String... segments) {
		if (segments.length > 0 && segments[0].equals("pack.mcmeta")) {
			// Only pack.mcmeta is provided; any other root name returns null.
			String meta = "{\"pack\":{\"description\":\"Risorse Dinamiche BuildableTextures\",\"pack_format\":34}}";
			return () -> new ByteArrayInputStream(meta.getBytes(StandardCharsets.UTF_8));
		}

		return null;
	}

	@Override
public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
	if (type != PackType.CLIENT_RESOURCES) return;
	if (!namespace.equals("buildabletextures")) return;
	// Nothing is listed when the config folder is missing or cannot be read.
	if (!configFolder.exists() || !configFolder.isDirectory() || configFolder.listFiles() == null) {
		return;
	}
	File generatedBlocks = new File("config/buildabletextures/generated_blocks.json");

	if (!generatedBlocks.exists()) return;
	
	try {
		Path jsonPath = Path.of(configFolder + "/generated_blocks.json");
		String content = Files.readString(jsonPath);

		if (content.isBlank()) return;
		List<String> files = BuildableTextures.allKeys(content);
		for (String file : files) {
			String blockstatePath = "blockstates/" + file + ".json";
			String modelPath = "models/block/" + file + ".json";
			String itemPath = "items/" + file + ".json";
			String texturePathUp = "textures/block/" + file + "_up.png";
			String texturePathDown = "textures/block/" + file + "_down.png";
			String texturePathEast = "textures/block/" + file + "_east.png";
			String texturePathWest = "textures/block/" + file + "_west.png";
			String texturePathNorth = "textures/block/" + file + "_north.png";
			String texturePathSouth = "textures/block/" + file + "_south.png";

			
			// path is the prefix being searched, and each candidate is emitted only if it starts
			// with it; for example, path textures/block matches the six PNG names but not the
			// blockstate. The suppliers are lazy and fetch their content through getResource only
			// when opened.
			if (blockstatePath.startsWith(path)) {
				Identifier id = Identifier.fromNamespaceAndPath(namespace, blockstatePath);
				output.accept(id, () -> getResource(type, id).get());
			}

			if (modelPath.startsWith(path)) {
				Identifier id = Identifier.fromNamespaceAndPath(namespace, modelPath);
				output.accept(id, () -> getResource(type, id).get());
			}

			if (itemPath.startsWith(path)) {
				Identifier id = Identifier.fromNamespaceAndPath(namespace, itemPath);
				output.accept(id, () -> getResource(type, id).get());
			}
			
			if (texturePathUp.startsWith(path)) {
				Identifier id = Identifier.fromNamespaceAndPath(namespace, texturePathUp);
				output.accept(id, () -> getResource(type, id).get());
			}

			if (texturePathDown.startsWith(path)) {
				Identifier id = Identifier.fromNamespaceAndPath(namespace, texturePathDown);
				output.accept(id, () -> getResource(type, id).get());
			}

			if (texturePathEast.startsWith(path)) {
				Identifier id = Identifier.fromNamespaceAndPath(namespace, texturePathEast);
				output.accept(id, () -> getResource(type, id).get());
			}

			if (texturePathWest.startsWith(path)) {
				Identifier id = Identifier.fromNamespaceAndPath(namespace, texturePathWest);
				output.accept(id, () -> getResource(type, id).get());
			}

			if (texturePathNorth.startsWith(path)) {
				Identifier id = Identifier.fromNamespaceAndPath(namespace, texturePathNorth);
				output.accept(id, () -> getResource(type, id).get());
			}

			if (texturePathSouth.startsWith(path)) {
				Identifier id = Identifier.fromNamespaceAndPath(namespace, texturePathSouth);
				output.accept(id, () -> getResource(type, id).get());
			}
		}
		// The lang entry is announced under the id lang/ itself, once, after the per-block
		// entries.
		String langPath = "lang/";
		if (langPath.startsWith(path)) {
			Identifier id = Identifier.fromNamespaceAndPath(namespace, langPath);
			output.accept(id, () -> getResource(type, id).get());
		}

	} catch (IOException e) {
		throw new RuntimeException(e);
	}

}


	@Override
	public @NotNull Set<String> getNamespaces(@NotNull PackType type) {
		// The pack reports its namespace only for client resources, which matches the checks in
		// getResource and listResources.
		return type == PackType.CLIENT_RESOURCES ? Set.of("buildabletextures") : Set.of();
	}

	/**
	 * Nothing is held open, because each supplier opens its own stream.
	 */
	@Override
	public void close() {}
}
