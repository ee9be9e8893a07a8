// Stand-in for Minecraft 26.1's Holder.
package net.minecraft.core;

public record Holder<T>(T value) {
}
