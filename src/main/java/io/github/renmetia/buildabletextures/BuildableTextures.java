/*
 * Sets up the mod at startup. It first prunes generated_blocks.json of block keys whose texture
 * folder is missing or empty, and paints placeholder face PNGs where any are absent. It then
 * registers the packet type, one block and block item per JSON key, the scanner block and a
 * server-side packet handler. The JSON is handled as a flat string of "key": "value" pairs by
 * small static helpers that split on commas and ": ", with writeJson used to build new content.
 */
package io.github.renmetia.buildabletextures;

import io.github.renmetia.buildabletextures.screen.ScannerMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric calls onInitialize as the common entry point; the static fields below are set when the
 * class is initialized, so SCANNER_MENU is already registered by then.
 */
public class BuildableTextures implements ModInitializer {
	// This logger is used to write text to the console and the log file.
	// It is considered best practice to use your mod id as the logger's name.
	// That way, it's clear which mod wrote info, warnings, and errors.
	public static final String MOD_ID = "buildabletextures";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Registers the scanner menu type under the mod namespace with id scanner_menu, creating menus
     * through the ScannerMenu constructor reference.
     */
    public static final MenuType<@NotNull ScannerMenu> SCANNER_MENU = Registry.register(BuiltInRegistries.MENU, BuildableTextures.blockId("scanner_menu"), new MenuType<>(ScannerMenu::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * The ordinal of each constant is what PacketBT sends over the wire, so adding, removing or
     * reordering constants changes the meaning of packets, and both sides must share the same
     * order.
     */
    public enum TipoOperazione {
        CORNICE2D,CORNICE3D,PNG2D,PNG3D,SENDBLOCKPOS,SALVATOCONSUCCESSO,ERRORENELSALVATAGGIO,
    }

    @Override
	public void onInitialize() {

        //Distrugge tutti i dati riferiti a texture mancanti
        pulisciJsonETextureMancanti();

        // The checked IOException that registerDynamicBlocks can throw while reading the JSON is
        // rethrown unchecked, so a failure stops initialization.
        try {
            // Registra il tipo di pacchetto sia per il Client che per il Server
            PayloadTypeRegistry.clientboundPlay().register(PacketBT.TYPE, PacketBT.CODEC);
            // The same type and codec are registered in both directions so the payload can travel
            // from server to client and from client to server.
            PayloadTypeRegistry.serverboundPlay().register(PacketBT.TYPE, PacketBT.CODEC);

            // Registra i blocchi dinamici
            registerDynamicBlocks();

            // Registra il tuo nuovissimo blocco statico
            ScannerBlock.register();

            // Server riceve
            ServerPlayNetworking.registerGlobalReceiver(PacketBT.TYPE, (payload, ctx) -> {
                // Queues the work on the server via execute before touching the player's level;
                // operazione values other than the four checked below do nothing in this handler.
                ctx.server().execute(() -> {
                    if(payload.operazione() == TipoOperazione.CORNICE2D){
                        ScannerBlock.settaCornice2D(ctx.player().level(),payload.pos());
                    }else if(payload.operazione() == TipoOperazione.CORNICE3D){
                        ScannerBlock.settaCornice3D(ctx.player().level(),payload.pos());
                    }else if(payload.operazione() == TipoOperazione.PNG2D){
                        // An IOException from confirming the texture is rethrown unchecked inside
                        // the queued server task.
                        try {
                            ScannerBlock.confermaTexture2D(ctx.player(),ctx.player().level(), payload.pos(), payload.name());
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }else if(payload.operazione() == TipoOperazione.PNG3D){
                        try {
                            ScannerBlock.confermaTexture3D(ctx.player(),ctx.player().level(), payload.pos(), payload.name());
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            });

        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        //Conferma
        LOGGER.info("Hello Fabric world!");
	}

    /**
     * A key is kept only if config/buildabletextures/<key> is a non-empty directory. Kept keys are
     * copied with their value into a fresh JSON string. A repeated key is skipped, and readValue
     * returns the first match, so the first occurrence's value wins. Any of the six face files
     * missing from the folder is created as a placeholder.
     */
    private static void pulisciJsonETextureMancanti() { // Questo metodo la utilizzo per ripulire json e generare texture mancanti
        Path jsonPath = Path.of("config/buildabletextures/generated_blocks.json");
        if (Files.exists(jsonPath)) {
            try {
                ArrayList<String> keysEsistenti = new ArrayList<>();
                String jsonCorretto = "";
                String[] faces = new String[]{
                    "_up.png", "_down.png", "_east.png", "_west.png", "_south.png", "_north.png"
                };
                // allKeys needs at least one pair: for "{}" the inner text is empty and the
                // substring call in allKeys throws.
                for(String key : allKeys(Files.readString(jsonPath))) {
                    if(!keysEsistenti.contains(key)){
                        keysEsistenti.add(key);
                        if(Files.exists(Path.of("config/buildabletextures/"+key))){
                            // Files.exists alone also accepts a plain file or an empty folder;
                            // only a folder with at least one entry counts as a present texture
                            // set.
                            if(new File("config/buildabletextures/"+key).isDirectory() && new File("config/buildabletextures/"+key).list().length > 0){
                                jsonCorretto = writeJson(jsonCorretto,key,readValue(Files.readString(jsonPath),key));
                                for(String face : faces){
                                    if(!Files.exists(Path.of("config/buildabletextures/"+key+"/"+key+face))){
                                        // The placeholder face is a 16x16 ARGB image split into
                                        // four 8x8 quadrants that alternate the two fill arrays,
                                        // forming a 2x2 checkerboard.
                                        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
                                        // Each array holds 64 pixels, exactly one 8x8 quadrant;
                                        // setRGB reads it row by row with scanline stride 8, so
                                        // rows start at indices 0, 8, 16 and so on up to 56.
                                        int[] arrayViola = new int[64];
                                        java.util.Arrays.fill(arrayViola, 0xfff800f8);
                                        int[] arrayNero = new int[64];
                                        java.util.Arrays.fill(arrayNero, 0xff000000);

                                        // Cerchiamo di scrivere i due sottoblocchi (ciascuno 8x8)
                                        // Parametri: (x, y, w, h, rgbArray, offset, scanlineStride)

                                        // Blocco Viola: Top-Left (0,0)
                                        img.setRGB(0, 0, 8, 8, arrayViola, 0, 8);

                                        // Blocco Nero: Top-Right (8,0)
                                        img.setRGB(8, 0, 8, 8, arrayNero, 0, 8);

                                        // Blocco Nero: Bottom-Left (0,8)
                                        img.setRGB(0, 8, 8, 8, arrayNero, 0, 8);

                                        // Blocco Viola: Bottom-Right (8,8)
                                        img.setRGB(8, 8, 8, 8, arrayViola, 0, 8);

                                        // Scrittura su file
                                        File outputfile = new File("config/buildabletextures/"+key+"/"+key+face);
                                        ImageIO.write(img, "png", outputfile);
                                    }
                                }
                            }
                        }
                    }
                }
                // If no key survived, the JSON file is deleted instead of written; otherwise the
                // rebuilt text replaces the old content.
                if(jsonCorretto.isEmpty()){
                    Files.delete(jsonPath);
                }else{
                    Files.writeString(jsonPath, jsonCorretto, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE);
                }

            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * For every key in the JSON, duplicates included, registers a block and a BlockItem both named
     * after the key in the mod namespace, and adds the item to the building blocks creative tab.
     * Without the config folder or the JSON nothing is registered.
     */
    public void registerDynamicBlocks() throws IOException {
        File configPath = FabricLoader.getInstance().getConfigDir().resolve(MOD_ID).toFile();
        if(configPath.exists() && configPath.isDirectory()){
            Path jsonPath = Path.of(configPath + "/generated_blocks.json");
            if(!Files.exists(jsonPath)){
                return;
            }
            String json = Files.readString(jsonPath);
            for (String nomeFile : allKeys(json)) {
                // The block's id is set on its properties before construction, using the same
                // identifier passed to Registry.register below.
                Block tempBlock = new Block(BlockBehaviour.Properties.of()
                        .setId(ResourceKey.create(Registries.BLOCK, blockId(nomeFile)))
                        .noOcclusion());
                Registry.register(BuiltInRegistries.BLOCK,blockId(nomeFile),tempBlock);
                ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, blockId(nomeFile));
                BlockItem blockItem = new BlockItem(tempBlock, new Item.Properties().setId(itemKey));
                Registry.register(BuiltInRegistries.ITEM,blockId(nomeFile),blockItem);
                // One listener is added per key, each appending its own item when the building
                // blocks tab contents are built.
                CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.BUILDING_BLOCKS)
                        .register((FabricCreativeModeTabOutput creativeTab) -> creativeTab.accept(blockItem));
            }
        }
    }

    /**
     * Blocks, items, the menu type and the packet type all get their identifiers here, in the
     * buildabletextures namespace.
     */
    public static Identifier blockId(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Appends one pair: an empty input starts a new object, otherwise the closing brace is
     * overwritten with a comma. Example: writeJson("", "a", "x") gives {\n"a": "x"\n}, and then
     * adding b, y turns the final } into a comma, giving {\n"a": "x"\n,"b": "y"\n}.
     */
    public static String writeJson(String json , String key,String value){
        StringBuilder builder = new StringBuilder(json);
        if(builder.isEmpty()){
            builder.append("{\n");
        }else{
            builder.setCharAt(builder.length() - 1, ',');
        }
        builder.append('\"').append(key).append('\"').append(": ");
        builder.append('\"').append(value).append('\"').append("\n}");
        return builder.toString();
    }

    /**
     * Strips the outer braces, splits pairs on commas and each pair on ": ", then drops the
     * surrounding quotes. It returns the value of the first matching key, or the key itself when
     * none matches. Example: for {"a": "x"}, the pair "a": "x" yields key a and value x.
     */
    public static String readValue(String json, String key){
        StringBuilder builder = new StringBuilder(json.trim());
        String risultato = builder.substring(1,builder.length() - 1);

        String[] coppie = risultato.split(",");
        for (String coppia : coppie) {
            coppia = coppia.trim();
            String[] keyValue = coppia.split(": ");
            // Expects no spaces around the quoted key and value, since the end index comes from
            // the untrimmed part's length.
            String currentKey = keyValue[0].trim().substring(1,keyValue[0].length() - 1);
            String value = keyValue[1].trim().substring(1,keyValue[1].length()-1);
                        
            if (currentKey.equals(key)) {
                return value;
            }
        }
        return key;
    }

    /**
     * Same parsing as readValue, collecting every key in file order, duplicates included.
     */
    public static List<String> allKeys(String json){
        StringBuilder builder = new StringBuilder(json.trim());
        String risultato = builder.substring(1,builder.length() - 1);

        String[] coppie = risultato.split(",");
        ArrayList<String> keys = new ArrayList<>();
        for (String coppia : coppie) {
            coppia = coppia.trim();
            String[] keyValue = coppia.split(": ");
            keys.add(keyValue[0].trim().substring(1,keyValue[0].length() - 1));
        }
        return keys;
    }

    /**
     * Values come in the same order as allKeys, so index i of both lists belongs to one pair.
     */
    public static List<String> allValues(String json){
        StringBuilder builder = new StringBuilder(json.trim());
        String risultato = builder.substring(1,builder.length() - 1);

        String[] coppie = risultato.split(",");
        ArrayList<String> values = new ArrayList<>();
        for (String coppia : coppie) {
            coppia = coppia.trim();
            String[] keyValue = coppia.split(": ");
            values.add(keyValue[1].trim().substring(1,keyValue[1].length() - 1));
        }
        return values;
    }

    /**
     * Reverse lookup: returns the key of the first pair whose value matches, or the value itself
     * if none does.
     */
    public static String readKey(String json, String value){
        StringBuilder builder = new StringBuilder(json.trim());
        String risultato = builder.substring(1,builder.length() - 1);

        String[] coppie = risultato.split(",");
        for (String coppia : coppie) {
            coppia = coppia.trim();
            String[] keyValue = coppia.split(": ");
            String key = keyValue[0].trim().substring(1,keyValue[0].length() - 1);
            String currentValue = keyValue[1].trim().substring(1,keyValue[1].length()-1);

            if (currentValue.equals(value)) {
                return key;
            }
        }
        return value;
    }

    /**
     * Rebuilds the object through writeJson from every pair whose key differs, so all pairs with
     * that key are dropped. If none remain, the result is an empty string rather than {}.
     */
    public static String removeCouple(String json, String key){
        //Json format {"key": "value",...}
        StringBuilder builder = new StringBuilder(json.trim());
        List<String> keys = allKeys(builder.toString());
        List<String> values = allValues(builder.toString());
        String risultato = "";
        for (int i = 0; i < keys.size(); i++) {
            if (!keys.get(i).equals(key)) {
                risultato = writeJson(risultato, keys.get(i), values.get(i));
            }
        }
        return risultato;
    }

}
