// Stand-in for Minecraft 26.1's RecipeMap, in load order.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public record RecipeMap(Collection<RecipeHolder<?>> values) {
    public static RecipeMap create(Iterable<RecipeHolder<?>> recipes) {
        List<RecipeHolder<?>> values = new ArrayList<>();
        recipes.forEach(values::add);
        return new RecipeMap(values);
    }
}
