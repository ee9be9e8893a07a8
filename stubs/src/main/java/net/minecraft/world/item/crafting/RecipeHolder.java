// Stand-in for Minecraft 26.1's RecipeHolder.
package net.minecraft.world.item.crafting;

public record RecipeHolder<T extends Recipe<?>>(String id, T value) {
}
