// Stand-in for Minecraft 26.1's ProfilerFiller.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {};
}
