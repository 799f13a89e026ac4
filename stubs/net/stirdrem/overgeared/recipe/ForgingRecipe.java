// Stand-in for the anvil mod's forging recipe.
package net.stirdrem.overgeared.recipe;

import java.util.*;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.stirdrem.overgeared.ForgingQuality;
import net.stirdrem.overgeared.client.ForgingBookCategory;

public abstract class ForgingRecipe implements Recipe<RecipeInput> {
    private final boolean requiresBlueprint;
    private final Set<String> blueprintTypes;
    private final int hammeringRequired;

    // The anvil here reads the blueprint settings and the hammering count alone.
    protected ForgingRecipe(String group, boolean requiresBlueprint, Set<String> blueprintTypes, String tier,
            List<String> pattern, Map<String, ForgingIngredient> key, NonNullList<ForgingIngredient> ingredients,
            ItemStack result, ItemStack failedResult, int hammeringRequired, boolean option1, boolean option2,
            boolean option3, boolean option4, boolean option5, ForgingQuality quality1, ForgingQuality quality2,
            int width, int height, ForgingBookCategory category) {
        this.requiresBlueprint = requiresBlueprint;
        this.blueprintTypes = blueprintTypes;
        this.hammeringRequired = hammeringRequired;
    }

    public boolean requiresBlueprint() {
        return requiresBlueprint;
    }

    public Set<String> getBlueprintTypes() {
        return blueprintTypes;
    }

    public int getHammeringRequired() {
        return hammeringRequired;
    }

    public record ForgingIngredient(Ingredient ingredient, boolean option1, boolean option2) {
        public static final ForgingIngredient EMPTY = new ForgingIngredient(Ingredient.EMPTY, false, false);
    }
}
