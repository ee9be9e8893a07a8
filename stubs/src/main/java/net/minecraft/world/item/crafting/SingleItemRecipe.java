// Stand-in for Minecraft 26.1's SingleItemRecipe (stonecutting, smelting); only its result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStackTemplate;

public class SingleItemRecipe implements Recipe<Object> {
    private final ItemStackTemplate result;

    public SingleItemRecipe(ItemStackTemplate result) {
        this.result = result;
    }
}
