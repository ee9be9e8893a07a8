// Stand-in for Minecraft 26.1's DataComponentPatch: added components by name.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<String, String> changes) {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
}
