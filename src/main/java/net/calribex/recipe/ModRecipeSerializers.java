/*
 * Registers the serializer for the quality infusion recipe as calribex:quality_infusion.
 * QUALITY_INFUSION resolves only after register has attached the deferred register to the mod bus
 * and registration has run.
 */
package net.calribex.recipe;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.calribex.CalriBexMod;

public class ModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, CalriBexMod.MOD_ID);

    public static final Supplier<RecipeSerializer<QualityInfusionRecipe>> QUALITY_INFUSION = RECIPE_SERIALIZERS.register("quality_infusion", QualityInfusionRecipe.Serializer::new);

    public static void register(IEventBus bus) {
        RECIPE_SERIALIZERS.register(bus);
    }
}
