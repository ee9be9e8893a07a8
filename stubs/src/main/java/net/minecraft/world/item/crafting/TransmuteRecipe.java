// Stand-in for Minecraft 26.1's TransmuteRecipe; only its result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStackTemplate;

public class TransmuteRecipe implements Recipe<Object> {
    private final ItemStackTemplate result;

    public TransmuteRecipe(ItemStackTemplate result) {
        this.result = result;
    }
}
