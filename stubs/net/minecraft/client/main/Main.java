// Stand-in for the game's start: boots the stand-in game with the mod, reloads resources, then runs console commands.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Main {
    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    private static final MinecraftServer SERVER = MINECRAFT.getSingleplayerServer();

    /**
     * Reads commands from standard input until end of input or a line reading quit, printing each
     * failure and going on; the real entry point instead parses launch options and runs the game
     * window.
     */
    public static void main(String[] args) throws Exception {
        Blocks.AIR.defaultBlockState();
        FabricLoader.getInstance().start();
        MINECRAFT.reloadResourcePacks();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String[] parts = line.trim().split(" ", 2);
            try {
                run(parts[0], parts.length > 1 ? parts[1] : "");
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    private static void run(String command, String rest) throws Exception {
        String[] words = rest.split(" +");
        switch (command) {
            case "setblock" -> {
                Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(words[3]));
                if (block == null) System.out.println("unknown block " + words[3]);
                else SERVER.level.setBlock(pos(words), block.defaultBlockState(), 3);
            }
            case "block" -> System.out.println(BuiltInRegistries.BLOCK.getKey(SERVER.level.getBlockState(pos(words)).getBlock()));
            case "use" -> System.out.println(SERVER.level.getBlockState(pos(words)).useWithoutItem(SERVER.level, SERVER.player, pos(words)));
            case "type" -> {
                EditBox box = (EditBox) screen().widgets().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
                screen().mouseClicked(box.centre(), false);
                for (int i = box.getValue().length(); i > 0; i--) screen().keyPressed(new KeyEvent(259));
                for (char c : rest.toCharArray()) {
                    if (Character.isLetterOrDigit(c)) screen().keyPressed(new KeyEvent(Character.toUpperCase(c)));
                    screen().charTyped(c);
                }
            }
            case "click" -> {
                for (AbstractWidget widget : screen().widgets()) {
                    if (widget instanceof Button && widget.getMessage().getString().equals(rest)) {
                        screen().mouseClicked(widget.centre(), false);
                        return;
                    }
                }
                System.out.println("no button " + rest);
            }
            case "key" -> screen().keyPressed(new KeyEvent(Integer.parseInt(rest)));
            case "frame" -> {
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                screen().extractRenderState(graphics, 0, 0, 0);
                graphics.texts().forEach(System.out::println);
            }
            case "reload" -> MINECRAFT.reloadResourcePacks();
            case "packs" -> {
                var packs = MINECRAFT.getResourcePackRepository().getSelectedPacks();
                for (int i = packs.size() - 1; i >= 0; i--) System.out.println(packs.get(i).getId());
            }
            case "resource" -> {
                IoSupplier<InputStream> resource = MINECRAFT.getResource(Identifier.parse(rest));
                if (resource == null) System.out.println("no resource " + rest);
                else if (rest.endsWith(".png")) {
                    BufferedImage image = ImageIO.read(resource.get());
                    System.out.printf("%d %d %08X%n", image.getWidth(), image.getHeight(), image.getRGB(0, 0));
                } else try (InputStream text = resource.get()) {
                    System.out.println(new String(text.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            case "list" -> MINECRAFT.listResources(Identifier.parse(rest).getNamespace(), Identifier.parse(rest).getPath()).forEach(System.out::println);
            case "lang" -> System.out.println(Component.translatable(rest).getString());
            case "language" -> {
                MINECRAFT.getLanguageManager().setSelected(rest);
                MINECRAFT.reloadResourcePacks();
            }
            case "tab" -> CreativeModeTabEvents.modifyOutputEvent(Map.of("building_blocks", CreativeModeTabs.BUILDING_BLOCKS,
                    "functional_blocks", CreativeModeTabs.FUNCTIONAL_BLOCKS).get(rest)).listeners
                    .forEach(listener -> listener.modifyOutput(item -> System.out.println(BuiltInRegistries.ITEM.getKey(item))));
            default -> System.out.println("unknown command " + command);
        }
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2]));
    }

    private static Screen screen() {
        Screen screen = MINECRAFT.gui.screen();
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }
}
