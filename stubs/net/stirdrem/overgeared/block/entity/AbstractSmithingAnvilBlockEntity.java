// Stand-in for the anvil mod's smithing anvil: grid 0-8, output 10, blueprint 11.
package net.stirdrem.overgeared.block.entity;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.*;
import net.stirdrem.overgeared.recipe.*;

public abstract class AbstractSmithingAnvilBlockEntity {
    private final ItemStackHandler itemHandler = new ItemStackHandler(12);
    private final Level level;
    private ForgingRecipe currentRecipe;
    private int hits;

    protected AbstractSmithingAnvilBlockEntity(Level level) {
        this.level = level;
    }

    public IItemHandlerModifiable getItemHandler() {
        return itemHandler;
    }

    public Optional<RecipeHolder<ForgingRecipe>> getCurrentRecipeHolder() {
        RecipeInput input = itemHandler::getStackInSlot;
        return level.getRecipes(ModRecipeTypes.FORGING.get()).stream()
                .filter(holder -> holder.value().matches(input, level)).findFirst();
    }

    /** The recipe that the last hit found, kept while it crafts, as the grid empties. */
    public Optional<ForgingRecipe> getCurrentRecipe() {
        return Optional.ofNullable(currentRecipe);
    }

    /** True when the hit crafted the item. */
    public boolean hit() {
        currentRecipe = getCurrentRecipeHolder().map(RecipeHolder::value).orElse(null);
        if (currentRecipe == null || ++hits < currentRecipe.getHammeringRequired()) return false;
        hits = 0;
        craftItem();
        return true;
    }

    protected void craftItem() {
        ItemStack result = currentRecipe.getResultItem(level);
        for (int slot = 0; slot < 9; slot++) {
            itemHandler.extractItem(slot, 1, false);
        }
        itemHandler.extractItem(11, 1, false);
        itemHandler.setStackInSlot(10, result);
    }
}
