// Stand-in for Minecraft's text Component: a literal, or a key translated in the selected language.
package net.minecraft.network.chat;

import net.minecraft.client.Minecraft;

public record Component(String key, String literal) {
    public static Component translatable(String key) {
        return new Component(key, null);
    }

    public static Component literal(String text) {
        return new Component(null, text);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        return literal != null ? literal : Minecraft.getInstance().getLanguageManager().getOrDefault(key);
    }
}
