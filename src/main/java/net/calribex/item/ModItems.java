/*
 * Holds the mod's deferred item register. The single item, Overgearium, is a plain item with id
 * calribex:overgearium, registered once register attaches ITEMS to the mod bus.
 */
package net.calribex.item;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.calribex.CalriBexMod;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(CalriBexMod.MOD_ID);

    public static final DeferredItem<Item> OVERGEARIUM = ITEMS.registerSimpleItem("overgearium");

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
