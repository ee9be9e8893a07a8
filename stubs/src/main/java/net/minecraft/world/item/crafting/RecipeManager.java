// Stand-in for Minecraft 26.1's RecipeManager: reads the selected packs' PACK/data/NAMESPACE/recipe/**.json,
// each a `type` and a `result` of `id` and `count`, and holds the recipes.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;

public class RecipeManager {
    private static final Pattern RECIPE_FILE = Pattern.compile("data/([^/]+)/recipe/(.+)\\.json");
    private static final Map<String, Function<ItemStackTemplate, Recipe<?>>> KINDS = Map.of(
            "minecraft:crafting_shaped", ShapedRecipe::new,
            "minecraft:crafting_shapeless", ShapelessRecipe::new,
            "minecraft:stonecutting", SingleItemRecipe::new,
            "minecraft:smelting", SingleItemRecipe::new,
            "minecraft:crafting_transmute", TransmuteRecipe::new);

    private RecipeMap recipes = RecipeMap.create(List.of());

    /** Reads fresh recipe objects, sorted by id; other types become CustomRecipe. */
    public RecipeMap prepare(ResourceManager resources, ProfilerFiller profiler) throws IOException {
        Map<String, RecipeHolder<?>> byId = new TreeMap<>();
        for (Path pack : resources.packs()) {
            try (Stream<Path> files = Files.walk(pack)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Matcher name = RECIPE_FILE.matcher(pack.relativize(file).toString());
                    if (!name.matches()) continue;
                    JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    String id = name.group(1) + ":" + name.group(2), type = json.get("type").getAsString();
                    byId.put(id, new RecipeHolder<>(id, KINDS.containsKey(type) ? KINDS.get(type).apply(result(json)) : new CustomRecipe(type)));
                }
            }
        }
        return RecipeMap.create(byId.values());
    }

    private static ItemStackTemplate result(JsonObject json) {
        JsonObject result = json.getAsJsonObject("result");
        int count = result.has("count") ? result.get("count").getAsInt() : 1;
        return new ItemStackTemplate(new Item(result.get("id").getAsString()).builtInRegistryHolder(), count, DataComponentPatch.EMPTY);
    }

    public void apply(RecipeMap recipes, ResourceManager resourceManager, ProfilerFiller profiler) {
        this.recipes = recipes;
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes.values();
    }
}
