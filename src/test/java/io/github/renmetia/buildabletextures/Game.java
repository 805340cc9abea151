/*
 * Helpers shared by the tests. dir empties and recreates a game folder, and run feeds a command
 * script to the game's standard input and returns what it prints, one string per line. face and
 * pixel write and read 16×16 face PNGs under config/buildabletextures, so a test can seed saved
 * blocks or check the files the game wrote. dir comes first, since it removes earlier output and
 * creates the folder that the other helpers resolve against.
 */
package io.github.renmetia.buildabletextures;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

// Avvia il gioco sostitutivo (stubs/) in una JVM nuova, con una cartella di gioco sua sotto target/
final class Game {

    static Path dir(String name) throws IOException {
        Path dir = Path.of("target", "games", name).toAbsolutePath();
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                // Reverse order puts each file ahead of its parent folder, so every folder is
                // already empty when its own delete runs.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        Files.createDirectories(dir.resolve("config/buildabletextures"));
        return dir;
    }

    static List<String> run(Path dir, String... commands) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("surefire.test.class.path"), "net.minecraft.client.main.Main")
                .directory(dir.toFile()).redirectError(dir.resolve("log.txt").toFile()).start();
        try (Writer input = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            // The commands go one per line with a final quit, and closing the writer ends the
            // game's input.
            input.write(String.join("\n", commands) + "\nquit\n");
        }
        // Standard output is read to its end before waitFor, so a full pipe cannot stall the game,
        // and standard error goes to log.txt instead.
        List<String> output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        game.waitFor();
        return output;
    }

    static Path file(Path dir, String name) {
        return dir.resolve("config/buildabletextures").resolve(name);
    }

    static void face(Path dir, String key, String face, int colour) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        // i walks the 256 pixels row by row: i=17 gives x=1, y=1.
        for (int i = 0; i < 256; i++) image.setRGB(i % 16, i / 16, colour);
        Files.createDirectories(file(dir, key));
        ImageIO.write(image, "png", file(dir, key + "/" + key + "_" + face + ".png").toFile());
    }

    static int pixel(Path dir, String key, String face, int x, int y) throws IOException {
        return ImageIO.read(file(dir, key + "/" + key + "_" + face + ".png").toFile()).getRGB(x, y);
    }
}
