/*
 * Decides whether an item stack may take an Overgearium infusion, and whether it counts as a
 * weapon or as armor. isEligible checks exclusions first (empty stack, the infusion material, the
 * quality blacklist tag, the config blacklist), then explicit inclusion by config whitelist or the
 * two infusion tags, then optional automatic detection by item class. Whitelist and blacklist
 * entries are either a plain item id or a tag id prefixed with '#'. canReceiveInfusion is a
 * separate check on the stack's current forging quality.
 */
package net.calribex.util;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TieredItem;
import net.calribex.config.CalriBexConfig;
import net.calribex.item.ModItems;
import net.stirdrem.overgeared.ForgingQuality;
import net.stirdrem.overgeared.components.ModComponents;

/**
 * Shared eligibility logic for Overgearium infusion of weapons/armor.
 */
public final class EquipmentEligibility {
    private EquipmentEligibility() {
    }

    public static boolean isEligible(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // The infusion material itself is never eligible.
        if (stack.is(ModItems.OVERGEARIUM.get())) return false;
        if (stack.is(net.stirdrem.overgeared.util.ModTags.Items.QUALITY_BLACKLIST)) return false;
        // User blacklist always wins, even over tags/whitelist.
        if (isListed(stack, CalriBexConfig.INFUSION_BLACKLIST.get())) return false;

        // Explicitly eligible via tag or user whitelist — takes priority over auto-detect.
        if (isWhitelisted(stack) || isTaggedForInfusion(stack)) return true;

        // With automatic detection off, only whitelisted or tagged stacks get past this point.
        if (!CalriBexConfig.ENABLE_AUTOMATIC_EQUIPMENT_DETECTION.get()) return false;
        // When this option is on, class-based detection ignores unbreakable items.
        if (CalriBexConfig.REQUIRE_DAMAGEABLE_FOR_AUTOMATIC_DETECTION.get()
                && !stack.isDamageableItem()) {
            return false;
        }
        return isAutomaticallyDetectedWeapon(stack) || isAutomaticallyDetectedArmor(stack);
    }

    public static boolean isWeapon(ItemStack stack) {
        // Unlike isEligible, this applies no empty or blacklist check. The whitelist is not split
        // by kind, so a whitelisted stack counts as both weapon and armor.
        if (isWhitelisted(stack) || stack.is(ModTags.Items.INFUSION_WEAPONS)) return true;
        return CalriBexConfig.ENABLE_AUTOMATIC_EQUIPMENT_DETECTION.get()
                && isAutomaticallyDetectedWeapon(stack);
    }

    public static boolean isArmor(ItemStack stack) {
        if (isWhitelisted(stack) || stack.is(ModTags.Items.INFUSION_ARMOR)) return true;
        return CalriBexConfig.ENABLE_AUTOMATIC_EQUIPMENT_DETECTION.get()
                && isAutomaticallyDetectedArmor(stack);
    }

    private static boolean isAutomaticallyDetectedWeapon(ItemStack stack) {
        Item item = stack.getItem();
        // Covers any tiered item (swords and tools alike), projectile weapons such as bows and
        // crossbows, and shields.
        return item instanceof TieredItem
                || item instanceof ProjectileWeaponItem
                || item instanceof ShieldItem;
    }

    private static boolean isAutomaticallyDetectedArmor(ItemStack stack) {
        return stack.getItem() instanceof ArmorItem;
    }

    public static boolean canReceiveInfusion(ItemStack stack) {
        ForgingQuality existing = stack.get(ModComponents.FORGING_QUALITY);
        // A stack with no quality component, or with NONE, is always accepted.
        if (existing == null || existing == ForgingQuality.NONE) return true;
        // Relies on enum declaration order: any quality declared before MASTER passes, while
        // MASTER and anything after it is rejected.
        return existing.ordinal() < ForgingQuality.MASTER.ordinal();
    }

    private static boolean isWhitelisted(ItemStack stack) {
        return isListed(stack, CalriBexConfig.INFUSION_WHITELIST.get());
    }

    private static boolean isTaggedForInfusion(ItemStack stack) {
        return stack.is(ModTags.Items.INFUSION_WEAPONS) || stack.is(ModTags.Items.INFUSION_ARMOR);
    }

    private static boolean isListed(ItemStack stack, List<? extends String> entries) {
        for (String entry : entries) {
            if (matchesEntry(stack, entry)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesEntry(ItemStack stack, String entry) {
        // Trimming lets " minecraft:iron_sword " match, and blank entries are skipped.
        String trimmed = entry.trim();
        if (trimmed.isEmpty()) {
            return false;
        }
        // For example, "#minecraft:swords" is read as the item tag minecraft:swords.
        if (trimmed.charAt(0) == '#') {
            // tryParse returns null for a malformed id, so a bad entry is skipped without
            // throwing.
            ResourceLocation tagId = ResourceLocation.tryParse(trimmed.substring(1));
            if (tagId == null) {
                return false;
            }
            TagKey<Item> tagKey = TagKey.create(Registries.ITEM, tagId);
            return stack.is(tagKey);
        }
        ResourceLocation itemId = ResourceLocation.tryParse(trimmed);
        // Unregistered ids are rejected here, so they are never resolved to the registry's
        // fallback item.
        if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) {
            return false;
        }
        return stack.is(BuiltInRegistries.ITEM.get(itemId));
    }
}
