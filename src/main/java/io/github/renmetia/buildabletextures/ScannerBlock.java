/*
 * Turns a 16 by 16 wall of coloured blocks built beside the scanner into PNG face textures, and
 * builds the frame that bounds that wall. Using the block on the server opens the scanner menu and
 * sends its position to the client. settaCornice2D and settaCornice3D place frame blocks around an
 * 18-block square or cube anchored at a position and clear its walls to air. confermaTexture2D and
 * confermaTexture3D read every cell back, map each block to an ARGB colour and pass the pixel
 * lists to an image writer, which checks the name, records it in generated_blocks.json, writes six
 * face images under config/buildabletextures and reports the outcome with a PacketBT. register
 * must run before any frame is built, because it is what assigns FRAME_BLOCK.
 */
package io.github.renmetia.buildabletextures;

import io.github.renmetia.buildabletextures.screen.ScannerMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/**
 * The static helpers take a corner position (offset 0, 0, 0) and address every pixel and frame
 * cell by offsets from it.
 */
public class ScannerBlock extends Block {
    /**
     * Pixels sit at offsets 1 to 16, so 17 is the frame or wall on the far side from the origin.
     */
    public static final int LATO_OPPOSTO = 17;
    /**
     * Assigned only in register and null until then, so the frame builders throw if they are
     * called first.
     */
    public static Block FRAME_BLOCK;

    /**
     * matches() needs the whole string to fit, so "ff0000ff" passes and "ff0000ff1" does not.
     */
    public static final String hexRegex = "[a-fA-F0-9]{8}";

    public ScannerBlock(Properties properties) {
        super(properties);
    }

    /**
     * Only the server opens the menu and sends the packet; the client side simply returns SUCCESS.
     */
    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                                        Player player, @NotNull BlockHitResult hitResult) {
        if (!level.isClientSide()) {
            player.openMenu(new SimpleMenuProvider((id, inventory, player1) -> new ScannerMenu(id),
                    Component.translatable("scanner.name")
            ));
            // The cast holds because this branch runs only on a server level, whose players are
            // ServerPlayer instances.
            ServerPlayNetworking.send((ServerPlayer) player, new PacketBT(pos, BuildableTextures.TipoOperazione.SENDBLOCKPOS,""));
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Reads one wall in the plane X = pos.x and saves it as the same image on all six faces.
     */
    public static void confermaTexture2D(ServerPlayer player, Level level, BlockPos pos, String name) throws IOException {
        ArrayList<Integer> texturePos = new ArrayList<>();
        // Rows go from the top (Y + 16) down to Y + 1 and columns from Z + 1 to Z + 16, giving 256
        // pixels in row-major order; for example, index 17 is read from (X, Y + 15, Z + 2).
        for (int i = 16; i > 0; i--)
            for (int j = 1; j < 17; j++)
                texturePos.add(getColourFromConcrete(level.getBlockState(new BlockPos(pos.getX(), pos.getY() + i, pos.getZ() + j)).getBlock()));

        createImageFromArrayWithoutDifferences(player, name, texturePos);
    }

    /**
     * Reads six faces: west at X, east at X + 17, north at Z, south at Z + 17, down at Y and up at
     * Y + 17, each as 256 row-major pixels.
     */
    public static void confermaTexture3D(ServerPlayer player, Level level, BlockPos pos, String name) throws IOException {
        ArrayList<Integer> texturePosWest = new ArrayList<>();
        ArrayList<Integer> texturePosEast = new ArrayList<>();
        ArrayList<Integer> texturePosNorth = new ArrayList<>();
        ArrayList<Integer> texturePosSouth = new ArrayList<>();
        ArrayList<Integer> texturePosDown = new ArrayList<>();
        ArrayList<Integer> texturePosUp = new ArrayList<>();
        // For each row i, counted from the top, west and south fill their columns along increasing
        // Z or X, while down uses i as its Z row.
        for (int i = 16; i > 0; i--){
            for (int j = 1; j < 17; j++) {
                texturePosWest.add(getColourFromConcrete(level.getBlockState(new BlockPos(pos.getX(), pos.getY() + i, pos.getZ() + j)).getBlock()));
                texturePosSouth.add(getColourFromConcrete(level.getBlockState(new BlockPos(pos.getX() + j, pos.getY() + i, pos.getZ() + LATO_OPPOSTO)).getBlock()));
                texturePosDown.add(getColourFromConcrete(level.getBlockState(new BlockPos(pos.getX() + j, pos.getY(), pos.getZ() + i)).getBlock()));
            }
            // East, north and up run their columns from 16 down to 1, the reverse of west, south
            // and down.
            for (int j = 16; j > 0; j--) {
                texturePosEast.add(getColourFromConcrete(level.getBlockState(new BlockPos(pos.getX() + LATO_OPPOSTO, pos.getY() + i, pos.getZ() + j)).getBlock()));
                texturePosNorth.add(getColourFromConcrete(level.getBlockState(new BlockPos(pos.getX() + j, pos.getY() + i, pos.getZ())).getBlock()));
                texturePosUp.add(getColourFromConcrete(level.getBlockState(new BlockPos(pos.getX() + j, pos.getY() + LATO_OPPOSTO, pos.getZ() + i)).getBlock()));
            }
        }
        // Reversing the whole list flips both rows and columns: up was read as Z 16..1 with X
        // 16..1 and becomes Z 1..16 with X 1..16, so index 0 is (X + 1, Y + 17, Z + 1).
        Collections.reverse(texturePosUp);

        // This argument order must match the facce array in the writer: north, south, west, east,
        // up, down.
        createImageFromArrayWithDifferences(
                player, name, texturePosNorth, texturePosSouth, texturePosWest, texturePosEast, texturePosUp, texturePosDown);
    }

    /**
     * array needs at least 256 values, because setRGB reads 16 rows with a scan width of 16 and
     * throws on a shorter list.
     */
    public static void createImageFromArrayWithoutDifferences(ServerPlayer player, String name, ArrayList<Integer> array) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 16, 16, array.stream().mapToInt(Integer::intValue).toArray(), 0, 16);

        // Folder and file stem are the lower-cased name with spaces turned into underscores, so
        // "Red Brick" becomes "red_brick"; the unchanged name still goes to writeJson and to the
        // hex check.
        String nomeFile = name.toLowerCase().replace(" ", "_");

        // A name that equals or escapes the base folder is refused before anything is created on
        // disk.
        if (!percorsoValido(nomeFile)) {
            ServerPlayNetworking.send(player, new PacketBT(BlockPos.ZERO, BuildableTextures.TipoOperazione.ERRORENELSALVATAGGIO,""));
            return;
        }

        // mkdirs also creates config/buildabletextures when it is missing, and Files.createFile
        // below needs that parent to exist.
        new File("config/buildabletextures/" + nomeFile).mkdirs();

        // The file is created empty on first use so readString has something to read, then
        // replaced with what writeJson returns; IOExceptions here are outside the try and reach
        // the caller.
        Path path = Path.of("config/buildabletextures/generated_blocks.json");
        if (!Files.exists(path)) {
            Files.createFile(path);
        }
        Files.writeString(path, BuildableTextures.writeJson(Files.readString(path), nomeFile, name));

        // A name that is itself an 8-digit hex colour replaces the scanned pixels with one flat
        // colour; parseLong is needed because "FF0000FF" is 4278190335, above the int range, and
        // the cast keeps the low 32 bits, giving -16776961.
        if (name.trim().matches(hexRegex)) {
            int[] tintaUnita = new int[256];
            for (int i = 0; i < 256; i++)
                tintaUnita[i] = (int) Long.parseLong(name.trim(), 16);

            image.setRGB(0, 0, 16, 16, tintaUnita, 0, 16);
        }

        try {
            // ImageIO.write returns false when no writer handles the format, and these flags
            // record that case.
            boolean result1 = ImageIO.write(image, "png", new File("config/buildabletextures/" + nomeFile + "/" + nomeFile + "_up.png"));
            boolean result2 = ImageIO.write(image, "png", new File("config/buildabletextures/" + nomeFile + "/" + nomeFile + "_down.png"));
            boolean result3 = ImageIO.write(image, "png", new File("config/buildabletextures/" + nomeFile + "/" + nomeFile + "_east.png"));
            boolean result4 = ImageIO.write(image, "png", new File("config/buildabletextures/" + nomeFile + "/" + nomeFile + "_west.png"));
            boolean result5 = ImageIO.write(image, "png", new File("config/buildabletextures/" + nomeFile + "/" + nomeFile + "_north.png"));
            boolean result6 = ImageIO.write(image, "png", new File("config/buildabletextures/" + nomeFile + "/" + nomeFile + "_south.png"));
            // Success is reported only if all six writes returned true; a single false sends
            // ERRORENELSALVATAGGIO.
            if (result1 && result2 && result3 && result4 && result5 && result6)
                ServerPlayNetworking.send(player, new PacketBT(BlockPos.ZERO, BuildableTextures.TipoOperazione.SALVATOCONSUCCESSO,""));
            else
                ServerPlayNetworking.send(player, new PacketBT(BlockPos.ZERO, BuildableTextures.TipoOperazione.ERRORENELSALVATAGGIO,""));
        } catch (IOException e) {
            ServerPlayNetworking.send(player, new PacketBT(BlockPos.ZERO, BuildableTextures.TipoOperazione.ERRORENELSALVATAGGIO,""));
            BuildableTextures.LOGGER.error(e.toString());
        }
    }

    /**
     * Valid only for a strict sub-folder of config/buildabletextures whose up image also stays
     * inside: "." normalises to the base and ".." to its parent, so both give false.
     */
    private static boolean percorsoValido(String nomeFile) {
        try {
            Path base = Path.of("config/buildabletextures").toAbsolutePath().normalize();
            Path cartella = base.resolve(nomeFile).normalize();
            Path file = cartella.resolve(nomeFile + "_up.png").normalize();
            return !cartella.equals(base) && cartella.startsWith(base) && file.startsWith(base);
        } catch (InvalidPathException e) {
            // A string the file system cannot turn into a path counts as invalid instead of
            // throwing.
            return false;
        }
    }

    /**
     * The name is checked exactly as given, without the lower-casing and underscore step the
     * writers apply.
     */
    public static boolean existsFiles(String name) {
        return percorsoValido(name) &&
                Files.exists(Path.of("config/buildabletextures/" + name)) &&
                Files.exists(Path.of("config/buildabletextures/" + name + "/" + name + "_up.png")) &&
                Files.exists(Path.of("config/buildabletextures/" + name + "/" + name + "_down.png")) &&
                Files.exists(Path.of("config/buildabletextures/" + name + "/" + name + "_east.png")) &&
                Files.exists(Path.of("config/buildabletextures/" + name + "/" + name + "_west.png")) &&
                Files.exists(Path.of("config/buildabletextures/" + name + "/" + name + "_north.png")) &&
                Files.exists(Path.of("config/buildabletextures/" + name + "/" + name + "_south.png"));
    }

    /**
     * arrays must hold six lists in facce order, each of at least 256 values, or the indexing and
     * setRGB throw. Name handling, the json update and the hex override work as in the
     * single-image writer.
     */
    @SafeVarargs
    public static void createImageFromArrayWithDifferences(ServerPlayer player, String name, ArrayList<Integer>... arrays) throws IOException {

        String nomeFile = name.toLowerCase().replace(" ", "_");

        if (!percorsoValido(nomeFile)) {
            ServerPlayNetworking.send(player, new PacketBT(BlockPos.ZERO, BuildableTextures.TipoOperazione.ERRORENELSALVATAGGIO,""));
            return;
        }

        new File("config/buildabletextures/" + nomeFile).mkdirs();

        Path path = Path.of("config/buildabletextures/generated_blocks.json");
        if (!Files.exists(path)) {
            Files.createFile(path);
        }
        Files.writeString(path, BuildableTextures.writeJson(Files.readString(path), nomeFile, name));

        String[] facce = {"north", "south", "west", "east", "up", "down",};

        // The check below is reached only after the loop has filled every slot, because an
        // IOException jumps to the catch; List.of would throw on a null slot.
        Boolean[] results = new Boolean[6];
        try {
            for (int i = 0; i < facce.length; i++) {
                ArrayList<Integer> array = arrays[i];
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
                image.setRGB(0, 0, 16, 16, array.stream().mapToInt(Integer::intValue).toArray(), 0, 16);

                // With a hex name, every face is overwritten with the same colour, so the six
                // files come out identical.
                if (name.trim().matches(hexRegex)) {
                    int[] tintaUnita = new int[256];
                    for (int j = 0; j < 256; j++)
                        tintaUnita[j] = (int) Long.parseLong(name.trim(), 16);
                    image.setRGB(0, 0, 16, 16, tintaUnita, 0, 16);
                }

                // For the name "My Box", the up face goes to
                // config/buildabletextures/my_box/my_box_up.png.
                results[i] = ImageIO.write(image, "png", new File("config/buildabletextures/" + nomeFile + "/" + nomeFile + "_" + facce[i] + ".png"));
            }
            // contains(false) autoboxes to Boolean.FALSE, so success needs every write to have
            // returned true.
            if (!List.of(results).contains(false))
                ServerPlayNetworking.send(player, new PacketBT(BlockPos.ZERO, BuildableTextures.TipoOperazione.SALVATOCONSUCCESSO,""));
            else
                ServerPlayNetworking.send(player, new PacketBT(BlockPos.ZERO, BuildableTextures.TipoOperazione.ERRORENELSALVATAGGIO,""));
        } catch (IOException e) {
            ServerPlayNetworking.send(player, new PacketBT(BlockPos.ZERO, BuildableTextures.TipoOperazione.ERRORENELSALVATAGGIO,""));
            BuildableTextures.LOGGER.error(e.toString());
        }


    }


    //deve restituire un colore in int
    public static int getColourFromConcrete(Block concrete) {
        // Blocks are compared by identity, so each concrete variant matches only its own constant.
        if(concrete == Blocks.CONCRETE.red()) return -7462623;
        if(concrete == Blocks.CONCRETE.black()) return -16250353;
        if(concrete == Blocks.CONCRETE.blue()) return -13881713;
        if(concrete == Blocks.CONCRETE.brown()) return -10470625;
        if(concrete == Blocks.CONCRETE.cyan()) return -15371131;
        if(concrete == Blocks.CONCRETE.purple()) return -10215524;
        if(concrete == Blocks.CONCRETE.gray()) return -13223617;
        if(concrete == Blocks.CONCRETE.green()) return -11969756;
        if(concrete == Blocks.CONCRETE.lightGray()) return -8553101;
        if(concrete == Blocks.CONCRETE.lightBlue()) return -14448186;
        if(concrete == Blocks.CONCRETE.lime()) return -10573800;
        if(concrete == Blocks.CONCRETE.white()) return -3156522;
        if(concrete == Blocks.CONCRETE.pink()) return -2792050;
        if(concrete == Blocks.CONCRETE.magenta()) return -5689185;
        if(concrete == Blocks.CONCRETE.orange()) return -2072320;
        if(concrete == Blocks.CONCRETE.yellow()) return -938219;
        // Any other block falls back to its registry path with underscores removed, ignoring the
        // namespace; a block registered as "ff00_00ff" becomes "ff0000ff" and gives -16776961.
        String path = BuiltInRegistries.BLOCK.getKey(concrete).getPath().replace("_", "");
        if (path.matches(hexRegex)) {
            return (int) Long.parseLong(path, 16);
        }
        // Air and any other unmatched block give 0, which has zero alpha, so that pixel is fully
        // transparent.
        return 0;
    }


    /**
     * Frames the square Y + 1..16, Z + 1..16 in the plane X = pos.x and clears it to air; pos
     * itself is never set.
     */
    public static void settaCornice2D(Level level, BlockPos pos) {
        if (!level.isClientSide()) {
            // i runs to 17 so the frame reaches the far corners; at i = 17 the first call sets (Y
            // + 17, Z) and the second (Y, Z + 17). Flag 2 sends each change to clients without
            // neighbour updates.
            for (int i = 1; i < 18; i++) {
                level.setBlock(new BlockPos(pos.getX(), pos.getY() + i, pos.getZ()), FRAME_BLOCK.defaultBlockState(),2);
                level.setBlock(new BlockPos(pos.getX(), pos.getY(), pos.getZ() + i), FRAME_BLOCK.defaultBlockState(),2);
                level.setBlock(new BlockPos(pos.getX(), pos.getY() + LATO_OPPOSTO, pos.getZ() + i), FRAME_BLOCK.defaultBlockState(),2);
                level.setBlock(new BlockPos(pos.getX(), pos.getY() + i, pos.getZ() + LATO_OPPOSTO), FRAME_BLOCK.defaultBlockState(),2);

                ArrayList<BlockPos> texturePos = new ArrayList<>();
                // The i < 17 guard skips clearing on the last pass, so the frame's top row at Y +
                // 17 is never set back to air.
                for (int j = 1; j < 17 && i < 17; j++) {
                    texturePos.add(new BlockPos(pos.getX(), pos.getY() + i, pos.getZ() + j));
                }
                for(BlockPos tpos : texturePos) {
                    level.setBlock(tpos, Blocks.AIR.defaultBlockState(), 2);
                }
            }


        }
    }
    /**
     * Places frame blocks along all twelve edges of an 18-block cube cornered at pos, leaving pos
     * untouched. It then clears the four side walls row by row; the top and bottom face interiors
     * are not cleared.
     */
    public static void settaCornice3D(Level level, BlockPos pos) {
        if(!level.isClientSide()){
        for(int i = 1; i <18; i++){
            //lato ovest X = 0
            level.setBlock(new BlockPos(pos.getX(), pos.getY() + i, pos.getZ()), FRAME_BLOCK.defaultBlockState(),2);
            level.setBlock(new BlockPos(pos.getX(), pos.getY(), pos.getZ() + i), FRAME_BLOCK.defaultBlockState(),2);
            level.setBlock(new BlockPos(pos.getX(), pos.getY() + LATO_OPPOSTO, pos.getZ() + i), FRAME_BLOCK.defaultBlockState(),2);
            level.setBlock(new BlockPos(pos.getX(), pos.getY() + i, pos.getZ() + LATO_OPPOSTO), FRAME_BLOCK.defaultBlockState(),2);

            //lato nord Z = 0
            level.setBlock(new BlockPos(pos.getX() + i, pos.getY(), pos.getZ()), FRAME_BLOCK.defaultBlockState(),2);
            level.setBlock(new BlockPos(pos.getX() + i, pos.getY() + LATO_OPPOSTO, pos.getZ()), FRAME_BLOCK.defaultBlockState(),2);
            level.setBlock(new BlockPos(pos.getX() + LATO_OPPOSTO, pos.getY() + i, pos.getZ()), FRAME_BLOCK.defaultBlockState(),2);
            level.setBlock(new BlockPos(pos.getX() + LATO_OPPOSTO, pos.getY(), pos.getZ() + i), FRAME_BLOCK.defaultBlockState(),2);

            //lato est X = 17
            level.setBlock(new BlockPos(pos.getX() + LATO_OPPOSTO, pos.getY() + LATO_OPPOSTO, pos.getZ() + i), FRAME_BLOCK.defaultBlockState(),2);
            level.setBlock(new BlockPos(pos.getX() + LATO_OPPOSTO, pos.getY() + i, pos.getZ() + LATO_OPPOSTO), FRAME_BLOCK.defaultBlockState(),2);

            //lato sud Z = 17
            level.setBlock(new BlockPos(pos.getX() + i, pos.getY(), pos.getZ() + LATO_OPPOSTO), FRAME_BLOCK.defaultBlockState(),2);
            level.setBlock(new BlockPos(pos.getX() + i, pos.getY() + LATO_OPPOSTO, pos.getZ() + LATO_OPPOSTO), FRAME_BLOCK.defaultBlockState(),2);

            // Cleared cells lie only at offsets 1..16 on the side walls, so no frame block is
            // overwritten; at i = 17 the list is empty.
            ArrayList<BlockPos> texturePos = getTexturePos(pos, i);
            for(BlockPos tpos : texturePos) {
                level.setBlock(tpos, Blocks.AIR.defaultBlockState(), 2);
            }
        }
        }
    }

    /**
     * Returns the 64 wall cells at height Y + i, 16 each on the west, east, north and south walls.
     */
    private static @NotNull ArrayList<BlockPos> getTexturePos(BlockPos pos, int i) {
        ArrayList<BlockPos> texturePos = new ArrayList<>();
        for(int j = 1; j<17 && i<17; j++){
            texturePos.add(new BlockPos(pos.getX(), pos.getY() + i, pos.getZ() + j));
            texturePos.add(new BlockPos(pos.getX() + LATO_OPPOSTO, pos.getY() + i, pos.getZ() + j));
            texturePos.add(new BlockPos(pos.getX() + j, pos.getY() + i, pos.getZ()));
            texturePos.add(new BlockPos(pos.getX() + j, pos.getY() + i, pos.getZ() + LATO_OPPOSTO));
        }
        return texturePos;
    }

    /**
     * Must run before the frame builders, because it is the only place FRAME_BLOCK is set.
     */
    public static void register(){
        String idName = "bt_scanner_block";
        Block scannerBlock = new ScannerBlock(
                BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, BuildableTextures.blockId(idName)))
        );
        // The block, its item and the key passed to setId all use the same id from
        // BuildableTextures.blockId.
        Registry.register(BuiltInRegistries.BLOCK, BuildableTextures.blockId(idName), scannerBlock);

        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, BuildableTextures.blockId(idName));
        BlockItem blockItem = new BlockItem(scannerBlock, new Item.Properties().setId(itemKey));
        Registry.register(BuiltInRegistries.ITEM, BuildableTextures.blockId(idName), blockItem);

        // The scanner's item is added to the functional blocks tab and the frame's item to the
        // building blocks tab.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS).register((creativeTab) -> creativeTab.accept(blockItem));

        //BLOCCO CORNICE
        String idName2 = "bt_frame_block";
        // The frame is a plain Block with default properties and no behaviour of its own.
        FRAME_BLOCK = new Block(
                BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, BuildableTextures.blockId(idName2)))
        );
        Registry.register(BuiltInRegistries.BLOCK, BuildableTextures.blockId(idName2), FRAME_BLOCK);

        ResourceKey<Item> itemKey2 = ResourceKey.create(Registries.ITEM, BuildableTextures.blockId(idName2));
        BlockItem blockItem2 = new BlockItem(FRAME_BLOCK, new Item.Properties().setId(itemKey2));
        Registry.register(BuiltInRegistries.ITEM, BuildableTextures.blockId(idName2), blockItem2);

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.BUILDING_BLOCKS).register((creativeTab) -> creativeTab.accept(blockItem2));
    }
}
