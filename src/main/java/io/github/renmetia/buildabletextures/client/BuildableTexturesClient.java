/*
 * Client-side setup for the mod. It binds the scanner menu type to its screen and registers a
 * handler for PacketBT payloads sent by the server. It also registers a built-in resource pack
 * that is always enabled. The handler moves its work onto the client thread, then branches on the
 * payload's operation: a block position is stored in the open ScannerMenu, and a save success or
 * error triggers feedback on the open ScannerScreen. If the matching menu or screen is not open,
 * the payload has no effect.
 */
package io.github.renmetia.buildabletextures.client;

import io.github.renmetia.buildabletextures.BuildableTextures;
import io.github.renmetia.buildabletextures.PacketBT;
import io.github.renmetia.buildabletextures.client.screen.ScannerScreen;
import io.github.renmetia.buildabletextures.screen.ScannerMenu;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class BuildableTexturesClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		// Collega il Menu all'interfaccia visiva (Schermata UI)
		MenuScreens.register(BuildableTextures.SCANNER_MENU, ScannerScreen::new);

		// Ascolta i pacchetti in arrivo dal server sul client
		ClientPlayNetworking.registerGlobalReceiver(PacketBT.TYPE, (payload, ctx) -> {
			// Esegui sul thread del client
			ctx.client().execute(() -> {
				// Operazioni per ricevere il blockpos durante l'apertura dell interfaccia
				if (payload.operazione() == BuildableTextures.TipoOperazione.SENDBLOCKPOS) {
					// The player is null when no local player exists, and the position is then
					// dropped.
					LocalPlayer player = ctx.client().player;
					if (player != null) {
						AbstractContainerMenu currentMenu = player.containerMenu;

						// The position is applied only if the open container is a ScannerMenu; any
						// other menu ignores it.
						if (currentMenu instanceof ScannerMenu menu) {
							BuildableTextures.LOGGER.info("Ricevuto SENDBLOCKPOS: {}", payload.pos());
							menu.setPos(payload.pos());
						}
					}
				}
				// Operazioni per mostrare messaggio di successo salvataggio
				if (payload.operazione() == BuildableTextures.TipoOperazione.SALVATOCONSUCCESSO) {
					// The status packets act on whichever screen is shown when they are handled,
					// so if the scanner screen has been closed the message is lost.
					Screen currentScreen = ctx.client().gui.screen();

					if(currentScreen instanceof ScannerScreen screen) {
						screen.startSuccess();
					}
				}
				// Operazioni per mostrare messaggio di errore salvataggio
				if (payload.operazione() == BuildableTextures.TipoOperazione.ERRORENELSALVATAGGIO) {
					Screen currentScreen = ctx.client().gui.screen();

					if(currentScreen instanceof ScannerScreen screen) {
						screen.startError();
					}
				}
			});
		});

		// Registro il pacchetto di risorse dinamico sempre attivo
		FabricLoader.getInstance().getModContainer("buildabletextures").ifPresent(modContainer -> {
			// The pack is registered only if a mod container with this id is found; ALWAYS_ENABLED
			// keeps it active without the user selecting it.
			ResourceManagerHelper.registerBuiltinResourcePack(Identifier.fromNamespaceAndPath("buildabletextures", "dynamic_pack"),
					modContainer, Component.literal("Risorse Dinamiche BuildableTextures"), ResourcePackActivationType.ALWAYS_ENABLED);
		});
	}
}
