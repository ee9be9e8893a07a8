/*
 * Keeps one randomizer seed in static fields, backed by a versioned JSON file in the world's data
 * folder. getSeed reads the file at most once and returns the cached value afterwards, even for a
 * different level argument, while setSeed replaces both the cache and the file. loadFromFile
 * generates and saves a new random seed when the file is missing or cannot be read or parsed.
 */
package io.github.elsanor.recipesrandomizer.util;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.level.storage.LevelResource;

public class RandomRecipiesSavedData {

    public static long seed = -1;
    /**
     * Written into every save but never checked on load.
     */
    private static final int CURRENT_VERSION = 1;
    public static Boolean loaded = false;
    public static RecipeMap originalRecipes;
    public static Boolean serverLoaded = false;

    public static long getSeed(ServerLevel level) {
        if (!loaded) {
            seed = loadFromFile(level);
            loaded = true;
        }
        return seed;
    }

    public static void setSeed(long newSeed, ServerLevel level) {
        // The cache is updated before the write, so a failed save still leaves the new seed in use
        // for this session.
        seed = newSeed;
        saveToFile(level,seed);
        loaded = true;
    }


    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    // Save/Load seed into a JSON file in the world's data folder
    private static class RandomRecipesSave {
        int version;
        long seed;
        RandomRecipesSave(int v, long s) {
            version = v;
            seed = s;
        }
    }

    /**
     * I/O failures are only printed, so callers cannot tell whether the seed was persisted.
     */
    public static void saveToFile(ServerLevel level, long seedVal) {
        try {
            Path saveFile = level.getServer()
                    .getWorldPath(LevelResource.ROOT)
                    .resolve("data")
                    .resolve("randomrecipies_data.json");

            // Creates the data folder if it is missing, since writing into an absent directory
            // would fail.
            Files.createDirectories(saveFile.getParent());

            // Create raw object to serialize
            RandomRecipesSave raw = new RandomRecipesSave(CURRENT_VERSION, seedVal);

            // Get JSON string
            String json = GSON.toJson(raw);

            Files.writeString(saveFile, json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long loadFromFile(ServerLevel level) {

        try {
            Path saveFile = level.getServer()
                    .getWorldPath(LevelResource.ROOT)
                    .resolve("data")
                    .resolve("randomrecipies_data.json");

            if (!Files.exists(saveFile)) {
                long newSeed = new Random().nextLong();
                saveToFile(level, newSeed);
                return newSeed;
            }

            String json = Files.readString(saveFile);

            // Parse into raw representation
            Type typeWithVersion = new TypeToken<RandomRecipesSave>(){}.getType();
            // Gson fills the fields by name, matching JSON like {"version": 1, "seed": 42}.
            RandomRecipesSave raw = GSON.fromJson(json, typeWithVersion);

            // A file whose content parses to null makes this dereference throw, which the catch
            // below turns into a fresh seed.
            return raw.seed;
        } catch (Exception e) {
            e.printStackTrace();
            // A corrupt file is overwritten with a new random seed, so the previous seed is lost.
            long newSeed = new Random().nextLong();
            saveToFile(level, newSeed);
            return newSeed;
        }
    }
}
