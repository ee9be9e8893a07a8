// Stand-in for NeoForge's mod loading and Minecraft's dedicated and integrated server: constructs the mods'
// @Mod classes and registers their @EventBusSubscriber classes for a side, starts a world folder in the game's
// order, runs console lines as commands of the owner, and stops. Started through standin.boot.Boot.
package standin.game;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import standin.boot.Boot;

/**
 * Mods are loaded by scanning Boot.ENTRY_CLASSES, and the LOADED set stops any class from being
 * constructed or registered twice when loadMods runs for more than one side. In client mode,
 * startClient loads only the client side before the constructor starts the world. Every mod and
 * subscriber shares the one BUS, whereas NeoForge gives each mod its own mod bus beside the game
 * bus.
 */
public final class Host {
    public static final IEventBus BUS = BusBuilder.builder().build();
    private static final Map<String, ModContainer> MODS = new TreeMap<>();
    private static final Set<String> LOADED = new HashSet<>();
    public final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Starts the world in the game's order: recipes applied, commands registered, server started. */
    public Host(Path world) {
        server = new MinecraftServer(world);
        ServerLifecycleHooks.currentServer = server;
        server.reloadResources(server.getPackRepository().getSelectedIds()).join();
        BUS.post(new RegisterCommandsEvent(dispatcher));
        BUS.post(new ServerStartedEvent(server));
    }

    /** Starts the world as a dedicated server. */
    public static Host start(Path world) throws ReflectiveOperationException {
        loadMods(Dist.DEDICATED_SERVER);
        return new Host(world);
    }

    /** Constructs and registers the mods' classes for the side that are not yet. */
    public static void loadMods(Dist dist) throws ReflectiveOperationException {
        for (String name : Boot.ENTRY_CLASSES) {
            Class<?> type = Class.forName(name, false, Host.class.getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && List.of(mod.dist()).contains(dist) && LOADED.add("mod " + name)) {
                ModContainer container = MODS.computeIfAbsent(mod.value(), Host::container);
                Constructor<?> constructor = type.getConstructors()[0];
                // A constructor that takes parameters is given only the container, while NeoForge
                // can also pass the mod's event bus and the Dist, in any order.
                constructor.newInstance(constructor.getParameterCount() == 0 ? new Object[0] : new Object[] {container});
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(dist) && LOADED.add("subscriber " + name)) {
                BUS.register(type);
            }
        }
    }

    private static ModContainer container(String modId) {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (in != null) {
                Component.LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() {}.getType()));
            }
            return new ModContainer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sets up the client of the player, then opens each mod's config screen as the Mods list does. */
    public static Map<String, Screen> startClient(String player) throws ReflectiveOperationException {
        new Minecraft(new User(player));
        loadMods(Dist.CLIENT);
        BUS.post(new FMLClientSetupEvent());
        Map<String, Screen> screens = new TreeMap<>();
        MODS.forEach((id, container) -> container.getCustomExtension(IConfigScreenFactory.class)
                .ifPresent(factory -> screens.put(id, factory.createScreen(container, new Screen()))));
        return screens;
    }

    /** Runs a command line as a source in the overworld with the given permission level; gives its replies. */
    public List<Component> run(String command, int permissionLevel) throws CommandSyntaxException {
        List<Component> replies = new ArrayList<>();
        PermissionSet permissions = new PermissionSet(permissionLevel);
        dispatcher.execute(command, new CommandSourceStack(server.getLevel(Level.OVERWORLD), permissions, replies::add));
        return replies;
    }

    /** Each recipe id with the recipe's result, or with the recipe itself where it has no result. */
    public Map<String, Object> recipes() throws IllegalAccessException {
        Map<String, Object> recipes = new TreeMap<>();
        for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
            Object recipe = holder.value();
            try {
                Field result = recipe.getClass().getDeclaredField("result");
                result.setAccessible(true);
                recipes.put(holder.id(), result.get(recipe));
            } catch (NoSuchFieldException e) {
                recipes.put(holder.id(), recipe);
            }
        }
        return recipes;
    }

    public void stop() {
        BUS.post(new ServerStoppedEvent());
        ServerLifecycleHooks.currentServer = null;
    }

    /** server WORLD, or client WORLD PLAYER; then console lines from standard input until stop. */
    public static void main(String[] args) throws Exception {
        Host host;
        if (args[0].equals("client")) {
            startClient(args[2]).forEach((id, screen) ->
                    System.out.println("Opened the config screen of " + id + ": " + screen.getClass().getSimpleName()));
            host = new Host(Path.of(args[1]));
        } else {
            host = start(Path.of(args[1]));
        }
        System.out.println("Started " + args[1] + "; type a command, recipes, reload or stop");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) host.console(line);
        host.stop();
        System.out.println("Stopped");
    }

    private void console(String line) throws IllegalAccessException {
        switch (line) {
            case "recipes" -> recipes().forEach((id, result) -> System.out.println(id + " -> " + result));
            case "reload" -> server.reloadResources(server.getPackRepository().getSelectedIds()).join();
            default -> {
                try {
                    run(line, Permissions.COMMANDS_OWNER).forEach(reply -> System.out.println(reply.getString()));
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }
}
