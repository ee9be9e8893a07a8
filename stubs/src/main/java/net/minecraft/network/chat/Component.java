// Stand-in for Minecraft 26.1's Component: a translatable message, shown through the loaded en_us files.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public record Component(String key, Object... args) {
    /** Translation keys to their en_us text, filled from the mods' lang files. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        return String.format(LANGUAGE.getOrDefault(key, key), args);
    }
}
