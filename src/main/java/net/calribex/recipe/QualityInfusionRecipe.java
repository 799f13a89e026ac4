/*
 * Defines a forging recipe whose result is a copy of a weapon or armor piece placed with one
 * Overgearium. matches runs the checks and stores the slot match in the InfusionMatch
 * thread-local. getResultItem returns a copy of the stored target, and the anvil hooks use the
 * same match to limit which slots are consumed. Armor recipes require an empty blueprint slot,
 * while weapon recipes check the blueprint against both the recipe's types and the target's tool
 * type. The serializer reads the kind, hammering count, blueprint types and blueprint-required
 * flag from JSON and from the network.
 */
package net.calribex.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.calribex.item.ModItems;
import net.calribex.util.EquipmentEligibility;
import net.stirdrem.overgeared.AnvilTier;
import net.stirdrem.overgeared.ForgingQuality;
import net.stirdrem.overgeared.client.ForgingBookCategory;
import net.stirdrem.overgeared.components.BlueprintData;
import net.stirdrem.overgeared.components.ModComponents;
import net.stirdrem.overgeared.recipe.ForgingRecipe;
import net.stirdrem.overgeared.recipe.ModRecipeTypes;
import net.stirdrem.overgeared.util.ConfigHelper;

public class QualityInfusionRecipe extends ForgingRecipe {
    /**
     * Index of the blueprint in the recipe input, outside the grid slots 0 to 8 that InfusionMatch
     * scans.
     */
    public static final int BLUEPRINT_SLOT = 11;

    public enum InfusionKind { WEAPON, ARMOR }

    private final InfusionKind kind;

    public QualityInfusionRecipe(InfusionKind kind,
                                 int hammeringRequired,
                                 Set<String> blueprintTypes,
                                 boolean requiresBlueprint) {
        // The parent receives a fixed pattern, an Overgearium ingredient and an Overgearium
        // result. matches below does not call the parent, so none of these decide whether the
        // recipe applies, and getResultItem supplies the real result.
        super(
                "calribex_infusion",
                requiresBlueprint,
                blueprintTypes,
                AnvilTier.IRON.getDisplayName(),
                List.of(" # ", "###", " # "),
                Map.of("#", new ForgingIngredient(
                        Ingredient.of(ModItems.OVERGEARIUM.get()), false, false)),
                buildIngredients(),
                new ItemStack(ModItems.OVERGEARIUM.get()),
                ItemStack.EMPTY,
                hammeringRequired,
                true, false, false, false, true,
                ForgingQuality.POOR,
                ForgingQuality.NONE,
                3, 3,
                ForgingBookCategory.MISC
        );
        this.kind = kind;
    }

    private static NonNullList<ForgingIngredient> buildIngredients() {
        // Each of the nine entries is replaced with its own ForgingIngredient wrapping
        // Ingredient.EMPTY, so no slot carries a real ingredient.
        NonNullList<ForgingIngredient> list = NonNullList.withSize(9, ForgingIngredient.EMPTY);
        for (int i = 0; i < 9; i++) {
            list.set(i, new ForgingIngredient(Ingredient.EMPTY, false, false));
        }
        return list;
    }

    public InfusionKind getKind() {
        return kind;
    }


    @Override
    public boolean matches(RecipeInput recipeInput, Level world) {
        // Clearing first means any failed check leaves CURRENT empty. CURRENT is set only after
        // every check below passes.
        InfusionMatch.clear();

        if (!checkBlueprintForKind(recipeInput)) return false;

        InfusionMatch match = InfusionMatch.fromInput(recipeInput);
        if (match == null) return false;

        ItemStack target = match.targetPreview();

        // Both EquipmentEligibility checks must hold for either kind.
        if (!EquipmentEligibility.isEligible(target)) return false;
        if (!EquipmentEligibility.canReceiveInfusion(target)) return false;

        // A WEAPON recipe needs isWeapon to be true for the target, and an ARMOR recipe needs
        // isArmor.
        if (kind == InfusionKind.WEAPON && !EquipmentEligibility.isWeapon(target)) return false;
        if (kind == InfusionKind.ARMOR && !EquipmentEligibility.isArmor(target)) return false;

        // For weapons, validate tool type against blueprint if one is present
        if (kind == InfusionKind.WEAPON && !validateToolBlueprint(recipeInput, target, world)) return false;

        InfusionMatch.CURRENT.set(match);
        return true;
    }

    private boolean checkBlueprintForKind(RecipeInput recipeInput) {
        if (kind == InfusionKind.ARMOR) {
            // Armor infusion does not use a blueprint - slot must be empty
            return recipeInput.getItem(BLUEPRINT_SLOT).isEmpty();
        }
        // Weapon infusion checks the blueprint against this recipe's blueprint types
        return checkBlueprint(recipeInput);
    }

    private boolean checkBlueprint(RecipeInput recipeInput) {
        ItemStack blueprintStack = recipeInput.getItem(BLUEPRINT_SLOT);
        Set<String> types = getBlueprintTypes();

        // With no types, the slot must be empty. An empty slot passes unless a blueprint is
        // required, and a blueprint without data fails. Otherwise the blueprint's tool type,
        // lower-cased, must be in the set. E.g. types {sword} and a blueprint typed "Sword" match.
        if (types.isEmpty()) return blueprintStack.isEmpty();
        if (blueprintStack.isEmpty()) return !requiresBlueprint();

        BlueprintData data = blueprintStack.get(ModComponents.BLUEPRINT_DATA);
        if (data == null) return false;

        return types.contains(data.toolType().toLowerCase(Locale.ROOT));
    }

    /**
     * Validates that a tool blueprint matches the target item's actual tool type.
     * Only enforced when a blueprint is present in the recipe input.
     */
    private boolean validateToolBlueprint(RecipeInput recipeInput, ItemStack target, Level world) {
        ItemStack blueprintStack = recipeInput.getItem(BLUEPRINT_SLOT);
        if (blueprintStack.isEmpty()) return true; // no blueprint present, skip validation

        BlueprintData data = blueprintStack.get(ModComponents.BLUEPRINT_DATA);
        if (data == null) return false;

        // On top of checkBlueprint, the target's own tool type, as given by
        // ConfigHelper.getToolTypeForItem, must equal the blueprint's tool type ignoring case. A
        // target typed "none" never passes. E.g. a sword blueprint with an axe target fails.
        String itemType = ConfigHelper.getToolTypeForItem(world, target);
        if ("none".equals(itemType)) return false;
        return data.toolType().equalsIgnoreCase(itemType);
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Reads the match stored by this thread's last successful matches call; without one the
        // result is EMPTY. copy() carries the target's components into the output, where the anvil
        // hook then sets polished and drops the heated state.
        InfusionMatch match = InfusionMatch.CURRENT.get();
        if (match != null && !match.targetPreview().isEmpty()) {
            return match.targetPreview().copy();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipeSerializers.QUALITY_INFUSION.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipeTypes.FORGING.get();
    }

    /**
     * Returns the input slots that should be consumed for a given match.
     * Infusion consumes the target item and Overgearium, but NOT the blueprint.
     */
    public static int[] getSlotsToConsume(ItemStackHandler handler, InfusionMatch match) {
        return new int[] { match.targetSlot(), match.overgeariumSlot() };
    }

    public static class Serializer implements RecipeSerializer<QualityInfusionRecipe> {
        public static final MapCodec<QualityInfusionRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                            Codec.STRING.fieldOf("kind").forGetter(r -> r.kind.name().toLowerCase(Locale.ROOT)),
                            Codec.INT.optionalFieldOf("hammering", 4).forGetter(ForgingRecipe::getHammeringRequired),
                            Codec.STRING.listOf().optionalFieldOf("blueprint", List.of())
                                    .forGetter(r -> List.copyOf(r.getBlueprintTypes())),
                            Codec.BOOL.optionalFieldOf("requires_blueprint", false).forGetter(ForgingRecipe::requiresBlueprint))
                        .apply(instance, (kindStr, hammering, blueprintList, requiresBlueprint) -> {
                            // kind is upper-cased and looked up by enum name, so "weapon" gives
                            // WEAPON and an unknown word throws IllegalArgumentException.
                            var kind = InfusionKind.valueOf(kindStr.toUpperCase(Locale.ROOT));
                            // Blueprint names are lower-cased into an insertion-ordered set, so
                            // ["Sword", "sword"] becomes {sword}, which fits the lower-cased
                            // comparison in checkBlueprint.
                            Set<String> blueprints = new LinkedHashSet<>();
                            for (String b : blueprintList) {
                                blueprints.add(b.toLowerCase(Locale.ROOT));
                            }
                            return new QualityInfusionRecipe(kind, hammering, blueprints, requiresBlueprint);
                        }));

        public static final StreamCodec<RegistryFriendlyByteBuf, QualityInfusionRecipe> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, r -> r.kind.name(),
                ByteBufCodecs.VAR_INT, ForgingRecipe::getHammeringRequired,
                ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()),
                    r -> List.copyOf(r.getBlueprintTypes()),
                ByteBufCodecs.BOOL, ForgingRecipe::requiresBlueprint,
                (kindStr, hammering, blueprintList, requiresBlueprint) -> {
                    var kind = InfusionKind.valueOf(kindStr.toUpperCase(Locale.ROOT));
                    // Names are stored as received. They are already lower-case when the sending
                    // recipe was read through CODEC.
                    return new QualityInfusionRecipe(kind, hammering, new LinkedHashSet<>(blueprintList), requiresBlueprint);
                });

        @Override
        public MapCodec<QualityInfusionRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, QualityInfusionRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
