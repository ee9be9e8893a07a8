/*
 * Lets a ShapedRecipe, cast to this interface, have its private result field read or replaced at
 * runtime.
 */
package io.github.elsanor.recipesrandomizer.mixins;

import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ShapedRecipe.class)
public interface ShapedRecipeAccessor {

    /**
     * Both methods name the same field, so a rename must change both annotations.
     */
    @Accessor("result")
    ItemStackTemplate getResult();

    // @Mutable allows the setter to write the final field.
    @Mutable
    @Accessor("result")
    void setResult(ItemStackTemplate newResult);
}
