package io.github.elsanor.recipesrandomizer.mixins;

import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the private result of shapeless recipes so the rotation can read and replace it.
 */
@Mixin(ShapelessRecipe.class)
public interface ShapelessRecipeAccessor {

    @Accessor("result")
    ItemStackTemplate getResult();

    // @Mutable allows the setter to write the final field.
    @Mutable
    @Accessor("result")
    void setResult(ItemStackTemplate newResult);
}
