// Stand-in for Minecraft 26.1's PackRepository: WORLD/datapacks/*, all selected.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.stream.Stream;

public record PackRepository(Path folder) {
    public Collection<String> getSelectedIds() {
        try (Stream<Path> packs = Files.list(folder)) {
            return packs.map(pack -> pack.getFileName().toString()).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
