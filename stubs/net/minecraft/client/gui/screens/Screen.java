// Stand-in for Minecraft's Screen: its widgets, clicks to the widget under the mouse, typing to the focused one.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class Screen {
    protected final Font font = new Font();
    protected int width;
    protected int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    public List<AbstractWidget> widgets() {
        return widgets;
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : widgets) {
            if (widget.isMouseOver(event.x(), event.y())) {
                return widget.mouseClicked(event, doubleClick);
            }
        }
        return false;
    }

    /**
     * Always false here; the real screen closes itself on Escape and moves focus with Tab.
     */
    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(char character) {
        for (AbstractWidget widget : widgets) {
            if (widget.isFocused()) {
                return widget.charTyped(character);
            }
        }
        return false;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.extractRenderState(graphics);
        }
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }
}
