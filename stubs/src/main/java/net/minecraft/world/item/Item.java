// Stand-in for Minecraft 26.1's Item, known by its id.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public record Item(String id) {
    public Holder<Item> builtInRegistryHolder() {
        return new Holder<>(this);
    }

    @Override
    public String toString() {
        return id;
    }
}
