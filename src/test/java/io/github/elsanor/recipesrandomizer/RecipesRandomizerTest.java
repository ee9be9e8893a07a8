package io.github.elsanor.recipesrandomizer;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandSyntaxException;

import io.github.elsanor.recipesrandomizer.util.GettersAndSetters;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.TransmuteRecipe;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.game.Host;

/** Starts the mod in the stand-in host on worlds with two recipes of each rotated kind and one special recipe. */
class RecipesRandomizerTest {
    private static final String[] TYPES = {"crafting_shaped", "crafting_shapeless", "stonecutting", "smelting", "crafting_transmute"};
    private static final CustomRecipe SPECIAL = new CustomRecipe("minecraft:crafting_special_bookcloning");
    @TempDir
    Path dir;
    Host host;

    @AfterEach
    void stop() {
        if (host != null) host.stop();
    }

    /** Recipe tN makes item:N; seedFile, if not null, is the saved seed file's text. */
    private Path world(String name, String seedFile) throws Exception {
        Path world = dir.resolve(name), recipes = Files.createDirectories(world.resolve("datapacks/p/data/t/recipe"));
        for (int i = 0; i < 10; i++) {
            Files.writeString(recipes.resolve("t" + i + ".json"), "{\"type\": \"minecraft:" + TYPES[i % 5]
                    + "\", \"result\": {\"id\": \"item:" + i + "\", \"count\": 1}}");
        }
        Files.writeString(recipes.resolve("special.json"), "{\"type\": \"" + SPECIAL.type() + "\"}");
        if (seedFile != null) Files.writeString(Files.createDirectories(world.resolve("data")).resolve("randomrecipies_data.json"), seedFile);
        return world;
    }

    private Host start(Path world) throws Exception {
        return host = Host.start(world);
    }

    private static long savedSeed(Path world) throws Exception {
        String json = Files.readString(world.resolve("data/randomrecipies_data.json"));
        return JsonParser.parseString(json).getAsJsonObject().get("seed").getAsLong();
    }

    private String reply(String command, int permissionLevel) throws CommandSyntaxException {
        return host.run(command, permissionLevel).stream().map(Component::getString).reduce("", String::concat);
    }

    @Test
    void worldStartGivesEachRecipeAnothersResultAndKeepsOtherKinds() throws Exception {
        Map<String, Object> recipes = start(world("w", null)).recipes();
        assertEquals(SPECIAL, recipes.remove("t:special"));
        List<String> items = recipes.values().stream().map(r -> ((ItemStackTemplate) r).item().value().id()).toList();
        for (int i = 0; i < 10; i++) {
            assertNotEquals("item:" + i, items.get(i));
            assertTrue(items.contains("item:" + i));
        }
    }

    @Test
    void newWorldSavesItsSeedAndRestartGivesTheSameResults() throws Exception {
        Path world = world("w", null);
        Map<String, Object> first = start(world).recipes();
        long seed = savedSeed(world);
        host.stop();
        assertEquals(first, start(world).recipes());
        assertEquals(seed, savedSeed(world));
    }

    @Test
    void setCommandSavesSeedAndGivesTheResultsOfAWorldWithIt() throws Exception {
        Path world = world("a", null);
        List<Component> replies = start(world).run("setrecipesrandomizerseed 42", 4);
        assertEquals(List.of("recipesrandomizer.seed_set", "recipesrandomizer.recipes_shuffled"), replies.stream().map(Component::key).toList());
        assertEquals(42, savedSeed(world));
        Map<String, Object> results = host.recipes();
        host.stop();
        assertEquals(results, start(world("b", "{\"seed\": 42}")).recipes());
        assertEquals(SPECIAL, results.get("t:special"));
    }

    @Test
    void getCommandAnswersTheSavedSeed() throws Exception {
        start(world("w", "{\"version\": 1, \"seed\": 5}"));
        assertEquals("Recipes Randomizer seed: 5", reply("getrecipesrandomizerseed", 3));
    }

    @Test
    void reloadReshufflesTheFreshRecipesWithTheSavedSeed() throws Exception {
        Map<String, Object> started = start(world("w", null)).recipes();
        host.server.reloadResources(host.server.getPackRepository().getSelectedIds()).join();
        assertEquals(started, host.recipes());
    }

    @Test
    void nextWorldInTheSameProcessUsesItsOwnSeed() throws Exception {
        start(world("a", "{\"seed\": 1}")).stop();
        start(world("b", "{\"seed\": 2}"));
        assertEquals("Recipes Randomizer seed: 2", reply("getrecipesrandomizerseed", 3));
    }

    @Test
    void clientSetupLogsThePlayerAndRegistersTheConfigScreen() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        Map<String, Screen> screens;
        try {
            screens = Host.startClient("Alex");
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("HELLO FROM CLIENT SETUP"), log::toString);
        assertTrue(log.toString().contains("MINECRAFT NAME >> Alex"), log::toString);
        assertInstanceOf(ConfigurationScreen.class, screens.get("recipesrandomizer"));
    }

    @Test
    void unreadableSeedFileIsReplacedByANewSeed() throws Exception {
        Path world = world("w", "not a seed");
        start(world);
        assertEquals("Recipes Randomizer seed: " + savedSeed(world), reply("getrecipesrandomizerseed", 3));
    }

    @Test
    void commandsRefuseANonNumberAndASourceBelowTheirLevel() throws Exception {
        Path world = world("w", "{\"seed\": 5}");
        Map<String, Object> results = start(world).recipes();
        assertThrows(CommandSyntaxException.class, () -> host.run("setrecipesrandomizerseed abc", 4));
        assertThrows(CommandSyntaxException.class, () -> host.run("setrecipesrandomizerseed 6", 3));
        assertThrows(CommandSyntaxException.class, () -> host.run("getrecipesrandomizerseed", 2));
        assertEquals(5, savedSeed(world));
        assertEquals(results, host.recipes());
    }

    @Test
    void transmuteKeepsItsCountAndComponentsAndTakesOnlyTheItem() {
        DataComponentPatch red = new DataComponentPatch(Map.of("color", "red"));
        RecipeHolder<?> bed = new RecipeHolder<>("t:bed", new TransmuteRecipe(new ItemStackTemplate(new Item("item:bed").builtInRegistryHolder(), 3, red)));
        GettersAndSetters.setResult(bed, new ItemStack(new Item("item:stick"), 1, DataComponentPatch.EMPTY));
        assertEquals(new ItemStack(new Item("item:stick"), 3, red), GettersAndSetters.getResult(bed));
    }
}
