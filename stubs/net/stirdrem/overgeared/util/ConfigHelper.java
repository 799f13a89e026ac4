// Stand-in for the anvil mod's config helper.
package net.stirdrem.overgeared.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public final class ConfigHelper {

    /** A tiered item's type is the last word of its id, so iron_axe gives "axe"; anything else gives "none". */
    public static String getToolTypeForItem(Level level, ItemStack stack) {
        if (!(stack.getItem() instanceof TieredItem)) return "none";
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).path();
        return path.substring(path.lastIndexOf('_') + 1);
    }
}
