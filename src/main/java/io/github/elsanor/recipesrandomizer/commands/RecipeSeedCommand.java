package io.github.elsanor.recipesrandomizer.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;

import io.github.elsanor.recipesrandomizer.mixins.RecipeManagerAccessor;
import io.github.elsanor.recipesrandomizer.util.GettersAndSetters;
import io.github.elsanor.recipesrandomizer.util.RandomRecipiesSavedData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * No modid is given, so this subscribes on the game event bus, where command registration is
 * posted.
 */
@EventBusSubscriber
public class RecipeSeedCommand {
    @SubscribeEvent
    public static void onCommandRegister(RegisterCommandsEvent event) {
        // Both commands are registered anew each time commands are registered, including after a
        // resource reload.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Register the command for setting the seed on the server.
        dispatcher.register(Commands.literal("setrecipesrandomizerseed")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_OWNER))
                .then(Commands.argument("seed", LongArgumentType.longArg())
                        .executes(ctx -> {
                            // Any signed 64-bit value is accepted, including negative numbers.
                            long seed = LongArgumentType.getLong(ctx, "seed");
                            // Save the seed for the command source's level
                            ServerLevel level = ctx.getSource().getLevel();
                            // The level only leads to the server: the seed is kept once per world,
                            // in the world's data folder, so the overworld's seed read by the
                            // reshuffle is this one whatever level the source is in.
                            RandomRecipiesSavedData.setSeed(seed, level);
                            ctx.getSource().sendSuccess(() -> Component.translatable("recipesrandomizer.seed_set", seed), true);
                            // To re-shuffle recipes based on the new seed,
                            // force a reload of the server recipe manager.
                            reshuffleRecipes(ctx.getSource(), seed);
                            // Returns 1 as the Brigadier success count, even though reload errors
                            // are only printed.
                            return 1;
                        }))
        );
        // Register the command for retrieving the current seed on the server.
        dispatcher.register(Commands.literal("getrecipesrandomizerseed")
                // This one is admin-only
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_ADMIN))
                .executes(ctx -> {
                    // Any level of the world gives the same seed, the one the shuffles use,
                    // so this need not be the overworld.
                    ServerLevel level = ctx.getSource().getLevel();
                    long currentSeed = RandomRecipiesSavedData.getSeed(level);
                    ctx.getSource().sendSuccess(() -> Component.translatable("recipesrandomizer.seed_get", currentSeed), true);
                    return 1;
                })
        );
    }

    /**
     * Triggers a full recipe reload and then re-shuffles the recipes according to
     * the saved seed of the overworld.
     * <p>
     * The process is as follows:
     * 1. Reload resources to get fresh recipes.
     * 2. Extract all recipes whose result is non-empty.
     * 3. Shuffle these recipes using a Random generator seeded with the saved seed.
     * 4. Swap out recipe results so that each recipe’s result is replaced by its neighbor’s.
     * 5. Update the server’s recipe manager with the shuffled recipes.
     * 6. Reload resources once more to finalize the changes.
     *
     * @param source The command source used to obtain the MinecraftServer instance.
     * @param seed   The seed value reported in the success message.
     */
    private static void reshuffleRecipes(CommandSourceStack source, long seed) {
        // The seed parameter is used only in the final message; the shuffle itself reads the saved
        // overworld seed.
        MinecraftServer server = source.getServer();

        // Step 1: Trigger a reload of the server recipe resources.
        CompletableFuture<Void> reload = server.reloadResources(server.getPackRepository().getSelectedIds())
                .exceptionally(ex -> {
                    // Reload failures are printed and swallowed, so the command still reports
                    // success.
                    ex.printStackTrace();
                    return null;
                });
        // The reload finishes on the server thread, so its tasks run while waiting for it.
        server.managedBlock(reload::isDone);

        // Step 2: Access the current recipe manager and get the internal 'recipes' field.
        RecipeManager recipeManager = server.getRecipeManager();
        RecipeMap recipesMap = ((RecipeManagerAccessor) recipeManager).getRecipes();
        List<RecipeHolder<?>> recipeHolders = recipesMap.values().stream()
                .filter(holder -> {
                    ItemStack result = GettersAndSetters.getResult(holder);
                    return result != null && !result.isEmpty();
                })
                .collect(Collectors.toCollection(ArrayList::new));

        // Step 3: Shuffle recipe holders in a deterministic order.
        Random random = new Random(RandomRecipiesSavedData.getSeed(server.getLevel(Level.OVERWORLD)));
        // java.util.Random gives a different order than the SplittableRandom used elsewhere for
        // the same seed, so this shuffle need not match the one made at startup or by the mixin.
        Collections.shuffle(recipeHolders, random);

        // Step 4: Swap the result items among the shuffled recipes.
        ItemStack firstItem = GettersAndSetters.getResult(recipeHolders.getFirst());
        // Same cyclic shift as at server start: each result moves one place back in shuffled order
        // and the first wraps to the last.
        for (int i = 0; i < recipeHolders.size() - 1; i++) {
            GettersAndSetters.setResult(recipeHolders.get(i), GettersAndSetters.getResult(recipeHolders.get(i + 1)));
        }
        // Throws on an empty list, which happens when no recipe has a non-empty result.
        GettersAndSetters.setResult(recipeHolders.getLast(), firstItem);

        // Step 5: Reinsert all recipes, rotated in place or left out of the rotation, into a new RecipeMap
        List<RecipeHolder<?>> updatedList = recipesMap.values().stream()
                .map(h -> new RecipeHolder<>(h.id(), h.value()))
                .collect(Collectors.toList());
        // This map replaces the manager's recipes directly, but the following reload runs the
        // mixin again, which builds its own shuffle on top of freshly loaded recipes.
        RecipeMap newRecipes = RecipeMap.create(updatedList);
        ((RecipeManagerAccessor) recipeManager).setRecipes(newRecipes);

        // Step 6: Reload server resources again to apply the updated recipes.
        reload = server.reloadResources(server.getPackRepository().getSelectedIds())
                .exceptionally(ex -> {
                    // Errors from the second reload are likewise only printed.
                    ex.printStackTrace();
                    return null;
                });
        server.managedBlock(reload::isDone);

        // Send a success message to the command sender.
        source.sendSuccess(() -> Component.translatable("recipesrandomizer.recipes_shuffled", seed), true);
    }
}
