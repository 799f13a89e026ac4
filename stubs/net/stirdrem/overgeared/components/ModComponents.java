// Stand-in for the anvil mod's item data components.
package net.stirdrem.overgeared.components;

import net.minecraft.core.component.DataComponentType;
import net.stirdrem.overgeared.ForgingQuality;

public final class ModComponents {
    public static final DataComponentType<Boolean> POLISHED = new DataComponentType<>();
    public static final DataComponentType<Boolean> HEATED_COMPONENT = new DataComponentType<>();
    public static final DataComponentType<ForgingQuality> FORGING_QUALITY = new DataComponentType<>();
    public static final DataComponentType<BlueprintData> BLUEPRINT_DATA = new DataComponentType<>();

}
