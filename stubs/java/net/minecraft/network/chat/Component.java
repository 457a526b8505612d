// Stand-in of Minecraft (not the game itself): a text, literal or by translation key.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

public class Component {
    private final String text;
    private final boolean translate;

    private Component(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component nullToEmpty(String text) {
        return literal(text == null ? "" : text);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        return translate ? I18n.get(text) : text;
    }
}
