/*
 * An EditBox subclass that adds no behaviour of its own: its constructor hands every argument
 * unchanged to EditBox.
 */
package io.github.renmetia.buildabletextures.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class BTEditBox extends EditBox {

    public BTEditBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
    }
}
