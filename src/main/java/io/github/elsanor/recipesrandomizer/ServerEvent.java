package io.github.elsanor.recipesrandomizer;

import io.github.elsanor.recipesrandomizer.mixins.RecipeManagerAccessor;
import io.github.elsanor.recipesrandomizer.util.GettersAndSetters;
import io.github.elsanor.recipesrandomizer.util.RandomRecipiesSavedData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SplittableRandom;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

// Handles resetting state and shuffling recipes for new worlds.
@EventBusSubscriber(modid = "recipesrandomizer")
public class ServerEvent {

  /**
   * Clears the static state after a world closes and before the next one starts.
   */
  @SubscribeEvent
  public static void onServerStopped(ServerStoppedEvent event) {
    // Reset saved state for the next world
    RandomRecipiesSavedData.seed = -1L;
    // With serverLoaded false, the RecipeManager mixin skips shuffling during the next world's
    // initial recipe load.
    RandomRecipiesSavedData.serverLoaded = false;
    RandomRecipiesSavedData.loaded = false;
    RandomRecipiesSavedData.originalRecipes = null;
  }

  /**
   * Shuffles once the server has started, because the initial recipe load ran while serverLoaded
   * was still false and left recipes unshuffled.
   */
  @SubscribeEvent
  public static void onServerStarted(ServerStartedEvent event) {
    RandomRecipiesSavedData.serverLoaded = true;

    MinecraftServer server = event.getServer();
    RecipeManager recipeManager = server.getRecipeManager();

    // Gather all recipes with non-empty results
    List<RecipeHolder<?>> recipes = recipeManager
      .getRecipes()
      .stream()
      .filter(h -> {
        // Recipes whose result cannot be read or is empty are left out, so they keep their results
        // and never take part in the rotation.
        ItemStack res = GettersAndSetters.getResult(h);
        return res != null && !res.isEmpty();
      })
      .collect(Collectors.toCollection(ArrayList::new));

    // Create a seeded random generator for this world
    long seed = RandomRecipiesSavedData.getSeed(server.getLevel(Level.OVERWORLD));
    // The same seed always yields the same shuffle order for the same recipe set, so results stay
    // stable across restarts of a world.
    SplittableRandom random = new SplittableRandom(seed);
    Collections.shuffle(recipes, random);

    // Swap results among the shuffled recipe list
    ItemStack firstItem = GettersAndSetters.getResult(recipes.getFirst());
    // Each recipe takes the next one's result and the last takes the first's, a single cycle with
    // no fixed points when there are two or more recipes. Example: order A, B, C gives A the
    // result of B, B of C, C of A.
    for (int i = 0; i < recipes.size() - 1; i++) {
      GettersAndSetters.setResult(recipes.get(i), GettersAndSetters.getResult(recipes.get(i + 1)));
    }
    // getFirst and getLast throw on an empty list, so this step needs at least one recipe with a
    // non-empty result.
    GettersAndSetters.setResult(recipes.getLast(), firstItem);

    // Reinsert all recipes, rotated in place or left out of the rotation, into a new RecipeMap
    List<RecipeHolder<?>> updatedList = recipeManager.getRecipes().stream()
        .map(h -> new RecipeHolder<>(h.id(), h.value()))
        .collect(Collectors.toList());
    RecipeMap newRecipes = RecipeMap.create(updatedList);
    ((RecipeManagerAccessor) recipeManager).setRecipes(newRecipes);
  }
}
