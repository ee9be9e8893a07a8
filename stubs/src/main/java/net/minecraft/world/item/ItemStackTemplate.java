// Stand-in for Minecraft 26.1's ItemStackTemplate: the stack a recipe makes.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;

public record ItemStackTemplate(Holder<Item> item, int count, DataComponentPatch components) {
    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty stack");
        return new ItemStackTemplate(stack.getItem().builtInRegistryHolder(), stack.count(), stack.components());
    }

    public ItemStack create() {
        return new ItemStack(item.value(), count, components);
    }

    @Override
    public String toString() {
        return count + " " + item.value() + (components.changes().isEmpty() ? "" : " " + components.changes());
    }
}
