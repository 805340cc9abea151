/*
 * Drives the scanner block through game scripts and checks both the printed lines and the files
 * left in the game folder. It covers building 2D and 3D frames, saving textures from blocks placed
 * in the frame, naming a one-colour block by its hex ARGB value, and the screen's warnings and
 * their fading. Colours are compared as signed ARGB ints, which is what BufferedImage.getRGB
 * returns.
 */
package io.github.renmetia.buildabletextures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScannerTest {
    private static final String SCANNER = "setblock 0 64 0 buildabletextures:bt_scanner_block";
    /**
     * -7462623 is 0xFF8E2121 read as a signed int; ResourcesTest expects the same colour as
     * FF8E2121.
     */
    private static final int RED = -7462623;
    private static final int BLUE = -13881713;
    /**
     * The order matters: saves3DTextureFaceByFace pairs FACES.get(i) with the i-th colour and
     * corner.
     */
    private static final List<String> FACES = List.of("north", "south", "west", "east", "up", "down");

    @Test
    void keyEClosesTheScreenOnlyWhenTheNameBoxHasNoFocus() throws Exception {
        // The first key 69 comes while the name box has focus, so the next frame still shows abc
        // and the title. The frame after key 256, and the frame after the second key 69 (pressed
        // once clicking 2D Frame has taken focus), find no screen open, which gives the two errors
        // counted below.
        List<String> output = Game.run(Game.dir("keys"), SCANNER, "use 0 64 0", "type abc", "key 69", "frame", "key 256", "frame",
                "use 0 64 0", "type abc", "click 2D Frame", "key 69", "frame");
        assertTrue(output.contains("FFE0E0E0 abc"));
        assertTrue(output.contains("FFC0C0C0 Texture Scanner"));
        assertEquals(2, Collections.frequency(output, "error: no screen is open"));
    }

    @Test
    void builds2DFrameFromTheScanner() throws Exception {
        // The five block queries that follow the click land on frame blocks, while the red
        // concrete at 0 70 5 has become air, as has 1 65 0.
        List<String> output = Game.run(Game.dir("frame2d"), SCANNER, "setblock 0 70 5 minecraft:red_concrete", "use 0 64 0",
                "click 2D Frame", "block 0 65 0", "block 0 64 17", "block 0 81 9", "block 0 72 17", "block 0 81 17", "block 0 70 5",
                "block 1 65 0");
        assertEquals(List.of("SUCCESS", "buildabletextures:bt_frame_block", "buildabletextures:bt_frame_block",
                "buildabletextures:bt_frame_block", "buildabletextures:bt_frame_block", "buildabletextures:bt_frame_block",
                "minecraft:air", "minecraft:air"), output);
    }

    @Test
    void builds3DFrameFromTheScanner() throws Exception {
        // In 3D, the concrete at 17 70 5 is cleared like in the 2D case, while the concrete at 9
        // 81 9 stays.
        List<String> output = Game.run(Game.dir("frame3d"), SCANNER, "setblock 17 70 5 minecraft:red_concrete",
                "setblock 9 81 9 minecraft:red_concrete", "use 0 64 0", "click 3D Frame", "block 17 81 17", "block 9 64 0",
                "block 17 70 0", "block 0 81 9", "block 17 70 5", "block 9 81 9");
        assertEquals(List.of("SUCCESS", "buildabletextures:bt_frame_block", "buildabletextures:bt_frame_block",
                "buildabletextures:bt_frame_block", "buildabletextures:bt_frame_block", "minecraft:air",
                "minecraft:red_concrete"), output);
    }

    @Test
    void saves2DTextureOnEveryFace() throws Exception {
        Path dir = Game.dir("png2d");
        // Red goes at 0 80 1 and blue at 0 65 16, and these show up as pixels 0,0 and 15,15 of
        // every face; the empty pixel at 5,5 reads 0, which is fully transparent.
        List<String> output = Game.run(dir, SCANNER, "use 0 64 0", "click 2D Frame", "setblock 0 80 1 minecraft:red_concrete",
                "setblock 0 65 16 minecraft:blue_concrete", "type Muro Rosso", "click Save 2D", "frame", "frame");
        assertTrue(output.contains("FF008C45 Block saved: restart to use it"));
        // The key is the typed name lower-cased with its space made an underscore ("Muro Rosso"
        // becomes muro_rosso), while the value keeps the name as typed.
        assertEquals("{\n\"muro_rosso\": \"Muro Rosso\"\n}", Files.readString(Game.file(dir, "generated_blocks.json")));
        for (String face : FACES) {
            assertEquals(RED, Game.pixel(dir, "muro_rosso", face, 0, 0));
            assertEquals(BLUE, Game.pixel(dir, "muro_rosso", face, 15, 15));
            assertEquals(0, Game.pixel(dir, "muro_rosso", face, 5, 5));
        }
    }

    @Test
    void saves3DTextureFaceByFace() throws Exception {
        Path dir = Game.dir("png3d");
        List<String> colours = List.of("red", "blue", "green", "yellow", "white", "black");
        // Each corner feeds one face in FACES order: the concrete at 16 80 0 becomes north's pixel
        // 0,0, and the concrete at 1 80 17 becomes south's.
        List<String> corners = List.of("16 80 0", "1 80 17", "0 80 1", "17 80 16", "1 81 1", "1 64 16");
        List<String> commands = new ArrayList<>(List.of(SCANNER, "use 0 64 0", "click 3D Frame"));
        for (int i = 0; i < 6; i++) commands.add("setblock " + corners.get(i) + " minecraft:" + colours.get(i) + "_concrete");
        commands.addAll(List.of("type Cubo", "click Save 3D"));
        Game.run(dir, commands.toArray(String[]::new));
        // The last four values are the expected readings for green, yellow, white and black
        // concrete, matched by index to corners and FACES.
        List<Integer> expected = List.of(RED, BLUE, -11969756, -938219, -3156522, -16250353);
        for (int i = 0; i < 6; i++) assertEquals(expected.get(i), Game.pixel(dir, "cubo", FACES.get(i), 0, 0), FACES.get(i));
    }

    @Test
    void hexNameMakesOneColourBlock() throws Exception {
        Path dir = Game.dir("argb");
        // A valid hex name tints the name box with that colour and turns both save buttons into
        // Save colour; a trailing x makes the text plain again and brings back Save 2D and Save
        // 3D.
        List<String> output = Game.run(dir, SCANNER, "use 0 64 0", "type ff00ff00", "frame", "type ff00ff00x", "frame",
                "type FF00FF00", "click Save colour", "reload", "lang item.buildabletextures.ff00ff00", "language it_it",
                "lang item.buildabletextures.ff00ff00");
        assertEquals(List.of("FF00FF00 ff00ff00", "FFFFFFFF 2D Frame", "FFFFFFFF 3D Frame", "FFFFFFFF Save colour",
                "FFFFFFFF Save colour"), output.subList(1, 6));
        assertEquals(List.of("FFFFFFFF ff00ff00x", "FFFFFFFF 2D Frame", "FFFFFFFF 3D Frame", "FFFFFFFF Save 2D",
                "FFFFFFFF Save 3D"), output.subList(7, 12));
        // The same lang key gives the English name before language it_it and the Italian one
        // after, both ending in the key upper-cased.
        assertEquals(List.of("ARGB Block: #FF00FF00", "Blocco ARGB: #FF00FF00"), output.subList(13, 15));
        for (String face : FACES) {
            // 0xFF00FF00 is already a negative int, the same value getRGB returns, so the two
            // compare directly.
            assertEquals(0xFF00FF00, Game.pixel(dir, "ff00ff00", face, 0, 0));
            assertEquals(0xFF00FF00, Game.pixel(dir, "ff00ff00", face, 15, 15));
        }
    }

    @Test
    void hexNamedBlockIsReadAsItsColour() throws Exception {
        Path dir = Game.dir("hexblock");
        // The seeded faces and the key both carry ff0000ff, so the Blu face saved from that block
        // must read 0xFF0000FF at 0,0.
        for (String face : FACES) Game.face(dir, "ff0000ff", face, 0xFF0000FF);
        Files.writeString(Game.file(dir, "generated_blocks.json"), "{\n\"ff0000ff\": \"ff0000ff\"\n}");
        Game.run(dir, SCANNER, "use 0 64 0", "click 2D Frame", "setblock 0 80 1 buildabletextures:ff0000ff", "type Blu",
                "click Save 2D");
        assertEquals(0xFF0000FF, Game.pixel(dir, "blu", "up", 0, 0));
    }

    @Test
    void screenShowsWarningsAndErrorsThenFades() throws Exception {
        Path dir = Game.dir("messages");
        Game.face(dir, "muro", "up", 0xFF123456);
        Files.writeString(Game.file(dir, "generated_blocks.json"), "{\n\"muro\": \"Muro\"\n}");
        // Saving with an empty name gives the warning, and the 82 frames that follow let it fade,
        // so by its last printed copy the alpha byte has gone from FF to 80.
        List<String> commands = new ArrayList<>(List.of(SCANNER, "use 0 64 0", "click Save 2D"));
        commands.addAll(Collections.nCopies(82, "frame"));
        // The existing name muro and the name .. then each fail to save, and the checks below
        // confirm that neither the json nor muro's up face changed.
        commands.addAll(List.of("use 0 64 0", "type muro", "click Save 2D", "frame", "frame", "use 0 64 0", "type ..",
                "click Save 2D", "frame", "frame"));
        List<String> output = Game.run(dir, commands.toArray(String[]::new));
        List<String> warnings = output.stream().filter(line -> line.endsWith("Type a name first")).toList();
        assertEquals("FF880808 Type a name first", warnings.get(0));
        assertEquals("80880808 Type a name first", warnings.get(warnings.size() - 1));
        assertTrue(output.contains("FF880808 A block with this name already exists"));
        assertTrue(output.contains("FF880808 The block could not be saved"));
        assertEquals("{\n\"muro\": \"Muro\"\n}", Files.readString(Game.file(dir, "generated_blocks.json")));
        assertEquals(0xFF123456, Game.pixel(dir, "muro", "up", 0, 0));
    }
}
