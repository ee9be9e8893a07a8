// Stand-in for Minecraft 26.1's ShapelessRecipe; only its result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStackTemplate;

public class ShapelessRecipe implements Recipe<Object> {
    private final ItemStackTemplate result;

    public ShapelessRecipe(ItemStackTemplate result) {
        this.result = result;
    }
}
