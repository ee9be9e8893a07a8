// Stand-in for Minecraft 26.1's Recipe.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {
}
