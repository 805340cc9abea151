/*
 * Checks what happens at start-up. The mod's blocks and packs must load through fabric.mod.json,
 * and generated_blocks.json must be cleaned of entries that are repeated or have no usable folder,
 * and deleted once no key is left. The JSON string helpers of BuildableTextures are tested on
 * their own.
 */
package io.github.renmetia.buildabletextures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void loadsTheModThroughFabricModJson() throws Exception {
        Path dir = Game.dir("load");
        // Each block query follows its setblock, each tab prints that tab's item, use prints
        // SUCCESS, and packs prints three ids.
        List<String> output = Game.run(dir, "setblock 0 0 0 buildabletextures:bt_scanner_block", "block 0 0 0",
                "setblock 0 1 0 buildabletextures:bt_frame_block", "block 0 1 0", "tab functional_blocks", "tab building_blocks",
                "use 0 0 0", "packs");
        assertEquals(List.of("buildabletextures:bt_scanner_block", "buildabletextures:bt_frame_block",
                "buildabletextures:bt_scanner_block", "buildabletextures:bt_frame_block", "SUCCESS",
                "buildabletextures_dynamic", "buildabletextures:dynamic_pack", "fabric"), output);
        // The greeting goes to standard error, which Game.run redirects into log.txt.
        assertTrue(Files.readString(dir.resolve("log.txt")).contains("Hello Fabric world!"));
    }

    @Test
    void cleansTheJsonAndRegistersTheBlocksMadeEarlier() throws Exception {
        Path dir = Game.dir("cleanup");
        for (String face : List.of("down", "east", "west", "south", "north")) Game.face(dir, "muro", face, 0xFF123456);
        Files.createDirectories(Game.file(dir, "vuoto"));
        // muro appears twice and has every face except up, perso has no folder, and vuoto has an
        // empty one, so only a single muro entry should remain.
        Files.writeString(Game.file(dir, "generated_blocks.json"),
                "{\n\"muro\": \"Muro\",\"perso\": \"Perso\",\"vuoto\": \"Vuoto\",\"muro\": \"Muro\"\n}");
        List<String> output = Game.run(dir, "tab building_blocks", "setblock 0 0 0 buildabletextures:muro", "block 0 0 0",
                "setblock 0 0 0 buildabletextures:perso");
        // building_blocks now lists muro before the frame block, and perso is unknown because its
        // entry was dropped.
        assertEquals(List.of("buildabletextures:muro", "buildabletextures:bt_frame_block", "buildabletextures:muro",
                "unknown block buildabletextures:perso"), output);
        assertEquals("{\n\"muro\": \"Muro\"\n}", Files.readString(Game.file(dir, "generated_blocks.json")));
        // The missing up face is written at start-up: 0xFFF800F8 at 0,0 and 15,15 and black at 8,0
        // and 0,8, while the given down face keeps 0xFF123456.
        assertEquals(0xFFF800F8, Game.pixel(dir, "muro", "up", 0, 0));
        assertEquals(0xFF000000, Game.pixel(dir, "muro", "up", 8, 0));
        assertEquals(0xFF000000, Game.pixel(dir, "muro", "up", 0, 8));
        assertEquals(0xFFF800F8, Game.pixel(dir, "muro", "up", 15, 15));
        assertEquals(0xFF123456, Game.pixel(dir, "muro", "down", 0, 0));
    }

    @Test
    void deletesTheJsonWhenNoKeyStays() throws Exception {
        Path dir = Game.dir("nokey");
        Files.writeString(Game.file(dir, "generated_blocks.json"), "{\n\"perso\": \"Perso\"\n}");
        // With its only key dropped, the json file is deleted and building_blocks holds only the
        // frame block.
        assertEquals(List.of("buildabletextures:bt_frame_block"), Game.run(dir, "tab building_blocks"));
        assertFalse(Files.exists(Game.file(dir, "generated_blocks.json")));
    }

    @Test
    void jsonHelpersWorkOnTheModsFormat() {
        // Two writeJson calls starting from the empty string build a two-entry document; readValue
        // and readKey return their argument when nothing matches, as c and C show.
        String json = BuildableTextures.writeJson(BuildableTextures.writeJson("", "a", "A"), "b", "B");
        assertEquals(List.of("a", "b"), BuildableTextures.allKeys(json));
        assertEquals(List.of("A", "B"), BuildableTextures.allValues(json));
        assertEquals("B", BuildableTextures.readValue(json, "b"));
        assertEquals("a", BuildableTextures.readKey(json, "A"));
        assertEquals("c", BuildableTextures.readValue(json, "c"));
        assertEquals("C", BuildableTextures.readKey(json, "C"));
        assertEquals(BuildableTextures.writeJson("", "b", "B"), BuildableTextures.removeCouple(json, "a"));
        assertEquals(BuildableTextures.writeJson("", "a", "A"), BuildableTextures.removeCouple(json, "b"));
        assertEquals(json, BuildableTextures.removeCouple(json, "c"));
        // Removing both pairs leaves the empty string, the same start that writeJson builds from.
        assertEquals("", BuildableTextures.removeCouple(BuildableTextures.removeCouple(json, "a"), "b"));
    }
}
