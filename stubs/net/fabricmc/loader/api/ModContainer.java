// Stand-in for Fabric Loader's ModContainer: a mod's id and the folder that holds its fabric.mod.json.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public record ModContainer(String id, Path root) {
}
