/*
 * Reads and replaces the output item of shaped, shapeless, single-item and transmute recipes
 * through mixin accessor interfaces, so callers can handle any RecipeHolder without knowing its
 * concrete type. getResult builds a fresh ItemStack from the stored template each call, and
 * setResult stores a template built from a copy of the given stack. Transmute recipes are the
 * exception on write: they keep their existing count and components and only take the new item.
 */
package io.github.elsanor.recipesrandomizer.util;

import io.github.elsanor.recipesrandomizer.mixins.ShapedRecipeAccessor;
import io.github.elsanor.recipesrandomizer.mixins.ShapelessRecipeAccessor;
import io.github.elsanor.recipesrandomizer.mixins.SingleItemRecipeAccessor;
import io.github.elsanor.recipesrandomizer.mixins.TransmuteRecipeAccessor;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SingleItemRecipe;
import net.minecraft.world.item.crafting.TransmuteRecipe;

public class GettersAndSetters {
    public static ItemStack getResult(RecipeHolder<?> recipe) {
        // Pattern-matches on the recipe value; each branch casts the matched recipe to its accessor
        // interface.
        switch (recipe.value()) {
            case ShapedRecipe shaped ->{
                return ((ShapedRecipeAccessor) shaped).getResult().create();
            }
            case ShapelessRecipe shapeless ->{
                return ((ShapelessRecipeAccessor) shapeless).getResult().create();
            }
            case SingleItemRecipe singleItemRecipe->{
                return ((SingleItemRecipeAccessor) singleItemRecipe).getResult().create();
            }
            case TransmuteRecipe transmuteRecipe -> {
                return ((TransmuteRecipeAccessor) transmuteRecipe).getResult().create();
            }
            // Recipe kinds without an accessor here report EMPTY instead of failing, so callers
            // must treat an empty stack as "no readable result".
            default -> {
                return ItemStack.EMPTY;
            }
        }
    }
    public static void setResult(RecipeHolder<?> recipe, ItemStack stack) {
        Recipe<?> value = recipe.value();
        // The template is built before any type check, so it is made even when the recipe kind
        // matches no branch and nothing is written.
        ItemStackTemplate template = ItemStackTemplate.fromNonEmptyStack(stack.copy());
        if (value instanceof ShapedRecipe shaped) {
            ((ShapedRecipeAccessor) shaped).setResult(template);
        }
        if (value instanceof ShapelessRecipe shapeless) {
            ((ShapelessRecipeAccessor) shapeless).setResult(template);
        }
        if (value instanceof SingleItemRecipe singleItemRecipe) {
            ((SingleItemRecipeAccessor) singleItemRecipe).setResult(template);
        }
        // For transmute recipes only the item is swapped: given a stack of 4 diamonds and an old
        // template of count 1, the result becomes 1 diamond with the old components.
        if (value instanceof TransmuteRecipe  transmuteRecipe) {
            TransmuteRecipeAccessor accessor = (TransmuteRecipeAccessor) transmuteRecipe;
            ItemStackTemplate oldTemplate = accessor.getResult();
            ItemStackTemplate newTemplate = new ItemStackTemplate(
                stack.getItem().builtInRegistryHolder(),
                oldTemplate.count(),
                oldTemplate.components()
            );
            accessor.setResult(newTemplate);
        }
    }
}
