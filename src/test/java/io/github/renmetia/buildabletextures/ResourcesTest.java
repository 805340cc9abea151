/*
 * Runs game scripts that exercise resource loading and checks the printed lines. A block saved
 * from the scanner must be served by the dynamic pack after reload, the built-in pack and the
 * mod's own assets must be listed, and lookups that the dynamic pack lacks must come back empty.
 */
package io.github.renmetia.buildabletextures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.renmetia.buildabletextures.client.DynamicPack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

import org.junit.jupiter.api.Test;

class ResourcesTest {

    @Test
    void generatedBlockResourcesComeFromTheDynamicPackAfterReload() throws Exception {
        // The scanner is placed and opened, a 2D frame is built, red concrete goes at 0 80 1, and
        // the block is named Muro and saved; reload comes before the resource, lang and list
        // queries.
        List<String> output = Game.run(Game.dir("generated"), "setblock 0 64 0 buildabletextures:bt_scanner_block", "use 0 64 0",
                "click 2D Frame", "setblock 0 80 1 minecraft:red_concrete", "type Muro", "click Save 2D", "reload",
                "resource buildabletextures:textures/block/muro_north.png", "resource buildabletextures:models/block/muro.json",
                "resource buildabletextures:blockstates/muro.json", "resource buildabletextures:items/muro.json",
                "lang item.buildabletextures.muro", "list buildabletextures:textures/block");
        String text = String.join("\n", output);
        // FF8E2121 is ScannerTest's RED, -7462623, written as unsigned hex, so the queried north
        // face carries the red concrete.
        assertTrue(output.contains("16 16 FF8E2121"));
        assertTrue(text.contains("\"south\": \"buildabletextures:block/muro_south\""));
        assertTrue(text.contains("\"\": { \"model\": \"buildabletextures:block/muro\" }"));
        assertTrue(text.contains("\"type\": \"minecraft:model\""));
        assertTrue(output.contains("Muro"));
        for (String face : List.of("up", "down", "east", "west", "north", "south")) {
            assertTrue(output.contains("buildabletextures:textures/block/muro_" + face + ".png"), face);
        }
    }

    @Test
    void builtinPackAndTheModsOwnAssetsAreServed() throws Exception {
        List<String> output = Game.run(Game.dir("builtin"), "packs", "resource buildabletextures:textures/block/bt_frame_block.png",
                "lang item.buildabletextures.bt_scanner_block", "list buildabletextures:");
        // packs prints three ids, so entries 0 to 2 come from it, entry 3 from the bt_frame_block
        // texture query and entry 4 from lang.
        assertEquals(List.of("buildabletextures_dynamic", "buildabletextures:dynamic_pack", "fabric", "16 16 FFFFFFFF", "Texture Scanner"),
                output.subList(0, 5));
        for (String block : List.of("bt_scanner_block", "bt_frame_block")) {
            assertTrue(output.containsAll(List.of("buildabletextures:blockstates/" + block + ".json", "buildabletextures:items/" + block + ".json",
                    "buildabletextures:models/block/" + block + ".json", "buildabletextures:textures/block/" + block + ".png")), block);
        }
    }

    @Test
    void dynamicPackServesNothingItLacks() throws Exception {
        Path dir = Game.dir("lacking");
        // The folder is seeded as though a block keyed ff00ff00 had been saved earlier, with all
        // six faces and its entry in generated_blocks.json.
        for (String face : List.of("up", "down", "east", "west", "north", "south")) Game.face(dir, "ff00ff00", face, 0xFF00FF00);
        Files.writeString(Game.file(dir, "generated_blocks.json"), "{\n\"ff00ff00\": \"ff00ff00\"\n}");
        List<String> output = Game.run(dir, "resource buildabletextures:textures/block/nessuno_up.png",
                "resource minecraft:textures/block/ff00ff00_up.png", "language xx_xx", "lang item.buildabletextures.ff00ff00");
        // An unknown name and a known name under the minecraft namespace both print no resource,
        // and with language xx_xx the lang query still gives the English text.
        assertEquals(List.of("no resource buildabletextures:textures/block/nessuno_up.png",
                "no resource minecraft:textures/block/ff00ff00_up.png", "ARGB Block: #FF00FF00"), output);
        // The path is a lang file, but it is asked for as SERVER_DATA, so the pack must answer
        // null.
        assertNull(new DynamicPack(null).getResource(PackType.SERVER_DATA, Identifier.fromNamespaceAndPath("buildabletextures", "lang/en_us.json")));
    }
}
