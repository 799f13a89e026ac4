// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.crafting.*;

/**
 * Real levels are no HolderLookup.Provider; they hand out registryAccess() instead.
 */
public class Level implements HolderLookup.Provider {
    private final List<RecipeHolder<?>> recipes;

    public Level(List<RecipeHolder<?>> recipes) {
        this.recipes = recipes;
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<RecipeHolder<T>> getRecipes(RecipeType<T> type) {
        return recipes.stream().filter(holder -> holder.value().getType() == type)
                .map(holder -> (RecipeHolder<T>) holder).toList();
    }
}
