// Stand-in for Minecraft 26.1's special recipes: a type without a result field.
package net.minecraft.world.item.crafting;

public record CustomRecipe(String type) implements Recipe<Object> {
}
