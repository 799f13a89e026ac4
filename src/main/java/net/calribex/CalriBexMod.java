/*
 * Bootstraps the mod. The loader calls the constructor with the mod event bus, and the constructor
 * attaches the item and recipe-serializer registers and registers the common config spec. loc
 * builds ids in the mod's namespace.
 */
package net.calribex;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.calribex.config.CalriBexConfig;
import net.calribex.item.ModItems;
import net.calribex.recipe.ModRecipeSerializers;

import org.slf4j.Logger;

@Mod(CalriBexMod.MOD_ID)
public final class CalriBexMod {
    public static final String MOD_ID = "calribex";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The deferred registers must be attached here, before the bus fires its registry events, or
     * their entries would never be registered.
     */
    public CalriBexMod(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.register(modEventBus);
        ModRecipeSerializers.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, CalriBexConfig.COMMON_CONFIG);
        LOGGER.info("CalriBex loaded - Overgeared equipment quality compatibility");
    }

    /**
     * Builds an id in this mod's namespace, e.g. loc("overgearium") gives calribex:overgearium.
     */
    public static ResourceLocation loc(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
