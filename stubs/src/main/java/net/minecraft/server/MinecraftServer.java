// Stand-in for Minecraft 26.1's MinecraftServer: a server on a world folder with one level, the overworld,
// whose recipes come from the world's datapacks.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldPath;
    private final PackRepository packRepository;
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerLevel overworld = new ServerLevel(this);

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        this.packRepository = new PackRepository(worldPath.resolve("datapacks"));
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id()).normalize();
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return key.equals(Level.OVERWORLD) ? overworld : null;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public PackRepository getPackRepository() {
        return packRepository;
    }

    /** Reads the given packs into fresh recipe objects and applies them; done when the future returns. */
    public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
        ResourceManager resources = new ResourceManager(selectedIds.stream().map(packRepository.folder()::resolve).toList());
        try {
            recipeManager.apply(recipeManager.prepare(resources, ProfilerFiller.EMPTY), resources, ProfilerFiller.EMPTY);
            return CompletableFuture.completedFuture(null);
        } catch (IOException | RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    /** Waits until done; this server has no queued tasks to run meanwhile. */
    public void managedBlock(BooleanSupplier done) {
        while (!done.getAsBoolean()) Thread.onSpinWait();
    }
}
