// Stand-in for Minecraft 26.1's ItemStack.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentPatch;

public record ItemStack(Item item, int count, DataComponentPatch components) {
    public static final ItemStack EMPTY = new ItemStack(null, 0, DataComponentPatch.EMPTY);

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public ItemStack copy() {
        return new ItemStack(item, count, components);
    }

    public Item getItem() {
        return item;
    }
}
