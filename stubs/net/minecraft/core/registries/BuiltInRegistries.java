// Stand-in for Minecraft's BuiltInRegistries, with a few vanilla items.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.RecipeSerializer;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new Registry<>(Registries.RECIPE_SERIALIZER);

    static {
        // Air is not registered here, though Minecraft's item registry holds it as its default.
        vanilla("iron_sword", new TieredItem());
        vanilla("iron_axe", new TieredItem());
        vanilla("bow", new ProjectileWeaponItem());
        vanilla("shield", new ShieldItem());
        vanilla("iron_chestplate", new ArmorItem());
        vanilla("elytra", new Item(true));
        vanilla("stick", new Item(false));
        vanilla("paper", new Item(false));
    }

    private static void vanilla(String path, Item item) {
        ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), item);
    }
}
