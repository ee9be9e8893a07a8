// Stand-in for Minecraft 26.1's ShapedRecipe; only its result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStackTemplate;

public class ShapedRecipe implements Recipe<Object> {
    private final ItemStackTemplate result;

    public ShapedRecipe(ItemStackTemplate result) {
        this.result = result;
    }
}
