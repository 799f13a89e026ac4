/*
 * Declares the two item tag keys that mark stacks for infusion as weapons or as armor.
 */
package net.calribex.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.calribex.CalriBexMod;

public final class ModTags {
    private ModTags() {
    }

    public static final class Items {
        public static final TagKey<Item> INFUSION_WEAPONS = tag("infusion_weapons");
        public static final TagKey<Item> INFUSION_ARMOR = tag("infusion_armor");

        /**
         * The tag id comes from CalriBexMod.loc applied to the short name.
         */
        private static TagKey<Item> tag(String name) {
            return TagKey.create(Registries.ITEM, CalriBexMod.loc(name));
        }
    }
}
