/*
 * Declares the common config spec as one section. It holds two switches for automatic equipment
 * detection and two string lists of item ids or '#'-prefixed tags. All values are built in the
 * static initializer, and the mod constructor hands the finished spec to the loader. Other code
 * reads each handle through its get method.
 */
package net.calribex.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class CalriBexConfig {
    public static final ModConfigSpec COMMON_CONFIG;

    public static final ModConfigSpec.BooleanValue ENABLE_AUTOMATIC_EQUIPMENT_DETECTION;
    public static final ModConfigSpec.BooleanValue REQUIRE_DAMAGEABLE_FOR_AUTOMATIC_DETECTION;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> INFUSION_WHITELIST;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> INFUSION_BLACKLIST;

    static {
        // Every define call must run before build, because a value defined afterwards would not be
        // part of COMMON_CONFIG. That is why all four fields are assigned in this one block.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // push opens a section, so each key below is stored under "Overgearium Infusion" until the
        // matching pop.
        builder.push("Overgearium Infusion");

        ENABLE_AUTOMATIC_EQUIPMENT_DETECTION = builder
            .comment(
                "Allow CalriBex to automatically treat normal weapons, shields, bows, crossbows, and armor as infusion targets.",
                "Items and tags in infusionWhitelist still work when this is false."
            )
            .define("enableAutomaticEquipmentDetection", true);

        REQUIRE_DAMAGEABLE_FOR_AUTOMATIC_DETECTION = builder
            .comment(
                "Require automatically detected items to be damageable.",
                "Whitelist entries ignore this so modded equipment without normal durability can still be infused."
            )
            .define("requireDamageableForAutomaticDetection", true);

        INFUSION_WHITELIST = builder
            .comment(
                "Items or tags that can always receive Overgearium infusion unless blacklisted.",
                "Use item ids like 'minecraft:diamond_chestplate' or tags prefixed with '#', e.g. '#c:armors/chestplates'.",
                "Whitelist entries can include non-damageable modded equipment."
            )
            .defineListAllowEmpty(List.of("infusionWhitelist"), List.of(), entry -> entry instanceof String);

        INFUSION_BLACKLIST = builder
            .comment(
                "Items or tags that cannot receive Overgearium infusion.",
                "This blacklist wins over the whitelist.",
                "Use item ids like 'minecraft:elytra' or tags prefixed with '#', e.g. '#some_mod:excluded_gear'."
            )
            .defineListAllowEmpty(List.of("infusionBlacklist"), List.of(), entry -> entry instanceof String);

        builder.pop();

        COMMON_CONFIG = builder.build();
    }

    private CalriBexConfig() {
    }
}
