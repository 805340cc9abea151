/*
 * Client screen for the scanner: a text box and four buttons that send PacketBT requests carrying
 * the menu's block position, one of four operation types and the box text. The two PNG buttons
 * first reject empty input, and also names already present as keys in a generated-blocks JSON
 * file. Those rejections set flags that the render pass turns into timed messages. Each frame
 * draws a background panel 30 pixels wider on each side than the container image, then at most one
 * status message, which fades out over its last 80 frames. Typing an 8-digit hex value relabels
 * the PNG buttons and tints the text in that ARGB colour.
 */
package io.github.renmetia.buildabletextures.client.screen;

import io.github.renmetia.buildabletextures.BuildableTextures;
import io.github.renmetia.buildabletextures.PacketBT;
import io.github.renmetia.buildabletextures.screen.ScannerMenu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

public class ScannerScreen extends AbstractContainerScreen<@NotNull ScannerMenu> {

    /**
     * Widened panel geometry, set in init. For example, imageWidth 176 gives realWidth 236, with
     * the left edge at leftPos - 30, keeping the panel centred.
     */
    public int realWidth;
    public int realLeft;

    /**
     * Created in init; keyPressed null-checks it, but mouseClicked does not.
     */
    private BTEditBox editBox;

    private Button png2dButton;
    private Button png3dButton;

    public ScannerScreen(ScannerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

    }
    /**
     * Pending-message flags. The render pass checks them in the order warn, success, error,
     * duplicate, so a later flag waits until the earlier ones clear.
     */
    private boolean renderWarn = false;
    private boolean renderSuccess = false;
    private boolean renderError = false;
    private boolean renderDuplicate = false;
    @Override
    protected void init(){
        super.init();
        realWidth = imageWidth + 60;
        realLeft = leftPos - 30;
        BuildableTextures.LOGGER.info(String.valueOf(menu.pos));

        // The box spans the panel minus 10 px margins and is 20% of imageHeight tall.
        editBox =
                addRenderableWidget(new BTEditBox(this.font, realLeft + 10, topPos + 10, realWidth - 20, (int) (0.2 * this.imageHeight), Component.empty()));
        // The responder fires on every text change.
        editBox.setResponder((s) -> settaCoseArgb());


        //cornice button
        addRenderableWidget(Button.builder(Component.translatable("creation.2d.cornice"), (button) -> {
            // Unlike the PNG buttons, this sends the box text with no empty or duplicate check.
            BuildableTextures.LOGGER.info("Voglio creare la griglia 2D, pos: {}", menu.pos);
            ClientPlayNetworking.send(new PacketBT(menu.pos, BuildableTextures.TipoOperazione.CORNICE2D, editBox.getValue()));
        }).bounds(realLeft + 10, topPos + (int) (0.2 * this.imageHeight) + 30, realWidth / 2 - 20, (int) (0.2 * this.imageHeight)).build());

        addRenderableWidget(Button.builder(Component.translatable("creation.3d.cornice"), (button) -> {
            BuildableTextures.LOGGER.info("Voglio creare la griglia 3D, pos: {}", menu.pos);
            ClientPlayNetworking.send(new PacketBT(menu.pos, BuildableTextures.TipoOperazione.CORNICE3D, editBox.getValue()));
        }).bounds(realLeft + realWidth / 2 + 10, topPos + (int) (0.2 * this.imageHeight) + 30, realWidth / 2 - 20, (int) (0.2 * this.imageHeight)).build());

        //png button
        png2dButton = addRenderableWidget(Button.builder(Component.translatable("creation.2d.png"), (button) -> {
            try {
                // The path is relative to the game's working directory.
                Path jsonPath = Path.of("config/buildabletextures/generated_blocks.json");
                String value = editBox.getValue().trim();

                // Blank or whitespace-only text only raises the warning; nothing is sent.
                if(value.isEmpty()) {
                    renderWarn = true;
                    return;
                }

                if(Files.exists(jsonPath)) {
                    String contenuto = Files.readString(jsonPath);
                    // Normalises the name before comparing, e.g. "Red Brick" becomes "red_brick".
                    // The packet below still carries the raw, untrimmed box text.
                    if(BuildableTextures.allKeys(contenuto).contains(value.toLowerCase().replace(" ", "_"))) {
                        renderDuplicate = true;
                        return;
                    }
                }
                BuildableTextures.LOGGER.info("Voglio creare il png 2D, pos: {}", menu.pos);
                ClientPlayNetworking.send(new PacketBT(menu.pos, BuildableTextures.TipoOperazione.PNG2D, editBox.getValue()));
            } catch (IOException e) {
                // Read failures escape the click handler as an unchecked exception.
                throw new RuntimeException(e);
            }
        }).bounds(realLeft + 10, topPos + (int) (0.4 * this.imageHeight) + 50, realWidth / 2 - 20, (int) (0.2 * this.imageHeight)).build());

        // Same checks as the 2D PNG button, but sends PNG3D and sits in the right-hand column.
        png3dButton = addRenderableWidget(Button.builder(Component.translatable("creation.3d.png"), (button) -> {
            try {
                Path jsonPath = Path.of("config/buildabletextures/generated_blocks.json");
                String value = editBox.getValue().trim();

                if(value.isEmpty()) {
                    renderWarn = true;
                    return;
                }

                if(Files.exists(jsonPath)) {
                    String contenuto = Files.readString(jsonPath);
                    if(BuildableTextures.allKeys(contenuto).contains(value.toLowerCase().replace(" ", "_"))) {
                        renderDuplicate = true;
                        return;
                    }
                }
                BuildableTextures.LOGGER.info("Voglio creare il png 3D, pos: {}", menu.pos);
                ClientPlayNetworking.send(new PacketBT(menu.pos, BuildableTextures.TipoOperazione.PNG3D, editBox.getValue()));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }).bounds(realLeft + realWidth / 2 + 10, topPos + (int) (0.4 * this.imageHeight) + 50, realWidth / 2 - 20, (int) (0.2 * this.imageHeight)).build());
    }
    /**
     * Frame countdowns for each message; 0 means idle or not yet armed.
     */
    public int warnCooldown = 0;
    public int successCooldown = 0;
    public int errorCooldown = 0;
    public int duplicateCooldown = 0;

    /**
     * Only sets the flag; the render pass arms the 120-frame timer on the next frame.
     */
    public void startSuccess(){
        renderSuccess = true;
    }

    public void startError(){
        renderError = true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn before super so the widgets end up on top; the panel also reaches 10 px above and
        // below the image.
        graphics.fill(realLeft, topPos - 10, realLeft + realWidth, topPos + imageHeight + 10, 0xFF333333);
        // The first frame with a flag set only arms a 120-frame timer and draws nothing. Later
        // frames draw and count down, clearing the flag at 0.
        if(renderWarn && warnCooldown == 0) {
            warnCooldown = 120;
        }else if (renderWarn) {
            messaggioAllUtente(warnCooldown, 0xFF880808, "empty.message.warn", graphics);
            warnCooldown--;
            if(warnCooldown == 0) {
                renderWarn = false;
            }
        }else if(renderSuccess && successCooldown == 0) {
            successCooldown = 120;
        }else if(renderSuccess){
            messaggioAllUtente(successCooldown, 0xFF008C45,"success.creation.block" , graphics);
            successCooldown--;
            if(successCooldown == 0) {
                renderSuccess = false;
            }
        }else if(renderError && errorCooldown == 0) {
            errorCooldown = 120;
        }else if(renderError){
            messaggioAllUtente(errorCooldown, 0xFF880808, "error.creation.block" ,  graphics);
            errorCooldown--;
            if(errorCooldown == 0) {
                renderError = false;
            }
        }else if(renderDuplicate && duplicateCooldown == 0) {
            duplicateCooldown = 120;
        }else if(renderDuplicate){
            messaggioAllUtente(duplicateCooldown, 0xFF880808, "duplicate.creation.block", graphics);
            duplicateCooldown--;
            if(duplicateCooldown == 0) {
                renderDuplicate = false;
            }
        }
        // Super draws the widgets and labels after the panel and message.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private boolean settedArgb;

    /**
     * Fades by cutting alpha once cooldown reaches 80. At cooldown 40, (80-40)*255/80 = 127 and
     * alpha 255 becomes 128; at cooldown 1 alpha becomes 4. Above 80 the base colour is used as
     * is.
     */
    private void messaggioAllUtente( int cooldown, int baseColor, String key, GuiGraphicsExtractor graphics) {
        // Logs on every frame a message is shown.
        BuildableTextures.LOGGER.info("Traduzione '{}': '{}'", key, Component.translatable(key).getString());

        if(cooldown <= 80) {
            int sottraendo = (80 - cooldown) * 255 / 80;
            int alpha = (baseColor >> 24) & 0xFF;
            alpha -= sottraendo;
            // Clamps so a base alpha below the subtracted amount cannot wrap into the RGB bits.
            if(alpha < 0) alpha = 0;
            int newColor = (alpha << 24) | (baseColor & 0x00FFFFFF);
            graphics.text(font, Component.translatable(key), realLeft + 11, topPos + 50, newColor);
        }else{
            graphics.text(font, Component.translatable(key), realLeft + 11, topPos + 50, baseColor);
        }
    }
    @Override
    public boolean keyPressed(@NotNull KeyEvent event) {
        if (editBox != null && editBox.isFocused()) {
            // 69 is the GLFW code for E. It is swallowed while typing so the inventory key does
            // not close the screen.
            if (event.key() == 69) {
                return true;
            }
            // The box gets the key first; keys it ignores, such as Escape, fall through to super.
            if (editBox.keyPressed(event)) {
                return true;
            }
            return super.keyPressed(event);
        }
        return super.keyPressed(event);
    }

    private void settaCoseArgb() {
        // Needs exactly 8 hex digits. Long.parseLong handles values above 7FFFFFFF, and the int
        // cast keeps the bits, so "FF00FF00" gives 0xFF00FF00.
        if(editBox.getValue().matches("[a-fA-F0-9]{8}")){
            this.png2dButton.setMessage(Component.translatable("argb.name"));
            this.png3dButton.setMessage(Component.translatable("argb.name"));
            editBox.setTextColor((int)Long.parseLong(editBox.getValue(), 16));
            settedArgb = true;
        }else if(!editBox.getValue().matches("[a-fA-F0-9]{8}") && settedArgb){
            this.png2dButton.setMessage(Component.translatable("creation.2d.png"));
            this.png3dButton.setMessage(Component.translatable("creation.3d.png"));
            editBox.setTextColor(0xFFFFFFFF);
            settedArgb = false;
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int xm, int ym) {
        // Offset by -30 and -10 to sit on the widened panel; -4144960 is 0xFFC0C0C0, drawn without
        // shadow.
        graphics.text(font, Component.translatable("scanner.name"), this.titleLabelX - 30, this.titleLabelY - 10, -4144960, false);
    }

    @Override
    public boolean mouseClicked(@NotNull MouseButtonEvent event, boolean doubleClick) {
        // Forwards the click so the box can take or lose focus; its result is ignored and super's
        // return value decides.
        editBox.mouseClicked(event, doubleClick);
        return super.mouseClicked(event, doubleClick);
    }
}
