// Stand-in for the anvil mod's item tags.
package net.stirdrem.overgeared.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModTags {
    public static final class Items {
        public static final TagKey<Item> QUALITY_BLACKLIST =
                TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("overgeared", "quality_blacklist"));
    }
}
