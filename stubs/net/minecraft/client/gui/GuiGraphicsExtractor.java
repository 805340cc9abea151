// Stand-in for Minecraft's GuiGraphicsExtractor: keeps each text drawn in a frame, with its colour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final List<String> texts = new ArrayList<>();

    public List<String> texts() {
        return texts;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    /**
     * Only colour and string are kept; position, font and shadow are ignored.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add("%08X %s".formatted(color, text.getString()));
    }
}
