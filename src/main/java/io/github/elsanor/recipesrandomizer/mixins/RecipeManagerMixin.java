package io.github.elsanor.recipesrandomizer.mixins;

import io.github.elsanor.recipesrandomizer.util.GettersAndSetters;
import io.github.elsanor.recipesrandomizer.util.RandomRecipiesSavedData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SplittableRandom;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for the {@link RecipeManager} class.
 * <p>
 * This mixin injects code into the RecipeManager's apply() method. After
 * the recipes are loaded from resources, it fetches all non-empty recipes from
 * the loaded recipe map, shuffles them using a seeded SplittableRandom instance
 * based on a saved seed value, and then redistributes the result
 * items among the recipes. The shuffled recipe holders are then reinserted
 * into the RecipeManager using a mutable accessor.
 * </p>
 * <p>
 * The injection is applied at the RETURN of the apply() method.
 * </p>
 */
@Mixin(RecipeManager.class)
public abstract class RecipeManagerMixin {

    /**
     * Runs after every recipe load, both the initial world load and each later reload.
     */
    @Inject(method = "apply", at = @At("RETURN"))
    private void afterApply(RecipeMap newRecipes, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {

        // Skips the initial load, before ServerStartedEvent, so the ServerEvent handler does the
        // first shuffle instead.
        if (!RandomRecipiesSavedData.serverLoaded) return;

        // Keeps the map as loaded, before rotation, although the result setters mutate the same
        // recipe objects it holds.
        RandomRecipiesSavedData.originalRecipes = newRecipes;

        List<RecipeHolder<?>> recipeHolders = newRecipes.values().stream()
          .filter(holder -> {
              ItemStack result = GettersAndSetters.getResult(holder);
              return result != null && !result.isEmpty();
          })
          .collect(Collectors.toCollection(ArrayList::new));

        // Create a SplittableRandom instance with the stored seed as its base seed
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Assumes a running server with an overworld; this path is reached only after serverLoaded
        // is set, which happens in ServerStartedEvent.
        long seed = RandomRecipiesSavedData.getSeed(server.getLevel(Level.OVERWORLD));
        SplittableRandom random = new SplittableRandom(seed);

        // Shuffle the list using the seeded random instance
        Collections.shuffle(recipeHolders, random);

        // Redistribute the result items: each recipe gets the result of the next recipe,
        // with the last recipe receiving the first recipe's result.
        ItemStack firstItem = GettersAndSetters.getResult(recipeHolders.getFirst());
        // Each recipe takes the next recipe's result, and the last takes the first's, so every
        // result moves exactly once.
        for (int i = 0; i < recipeHolders.size() - 1; i++) {
            GettersAndSetters.setResult(recipeHolders.get(i), GettersAndSetters.getResult(recipeHolders.get(i + 1)));
        }
        // Throws if no loaded recipe has a non-empty result.
        GettersAndSetters.setResult(recipeHolders.getLast(), firstItem);

        // Reinsert all recipes, rotated in place or left out of the rotation, into a new RecipeMap
        List<RecipeHolder<?>> updatedList = newRecipes.values().stream()
          .map(h -> new RecipeHolder<>(h.id(), h.value()))
          .collect(Collectors.toList());

        RecipeMap newRecipesMap = RecipeMap.create(updatedList);
        ((RecipeManagerAccessor) this).setRecipes(newRecipesMap);
    }
}
