package io.github.elsanor.recipesrandomizer;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// The mod's main class, constructed by NeoForge on both sides; its event handlers register themselves
// through @EventBusSubscriber.
@Mod("recipesrandomizer")
public class RecipesRandomizer {
    public static final Logger LOGGER = LoggerFactory.getLogger(RecipesRandomizer.class);
}
