package io.github.elsanor.recipesrandomizer.mixins;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Mixin accessor for Minecraft's RecipeManager.
 * <p>
 * This interface provides access to private fields of RecipeManager,
 * specifically the "recipes" field which holds all loaded crafting recipes.
 * It allows external code to both read and modify this field using a mutable accessor.
 */
@Mixin(RecipeManager.class)
public interface RecipeManagerAccessor {

    /**
     * Sets the recipes stored by the RecipeManager.
     * This accessor modifies the private {@code recipes} field, allowing
     * external code to update the recipe mapping at runtime.
     *
     * @param recipesMap the new RecipeMap to assign to the RecipeManager.
     */
    @Mutable
    @Accessor("recipes")
    void setRecipes(RecipeMap recipesMap);

    /**
     * Retrieves the recipes currently loaded into the RecipeManager.
     *
     * @return the RecipeMap containing all recipes known by the RecipeManager.
     */
    @Accessor("recipes")
    RecipeMap getRecipes();
}
