// Stand-in for Minecraft 26.1's ResourceManager: the selected packs' folders.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.List;

public record ResourceManager(List<Path> packs) {
}
