/*
 * Records which of the nine grid slots hold the target and the Overgearium, along with the target
 * stack. matches stores a successful result in the per-thread CURRENT, where the result lookup and
 * the anvil hooks read it.
 */
package net.calribex.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.calribex.item.ModItems;

public record InfusionMatch(int targetSlot, int overgeariumSlot, ItemStack targetPreview) {
    public static final ThreadLocal<InfusionMatch> CURRENT = new ThreadLocal<>();

    public static void clear() {
        CURRENT.remove();
    }

    public static InfusionMatch fromInput(RecipeInput input) {
        int targetSlot = -1;
        int overgeariumSlot = -1;
        ItemStack targetStack = ItemStack.EMPTY;

        // Empty slots are skipped, and a second Overgearium or a second other item returns null.
        // E.g. a sword in slot 1 and Overgearium in slot 4 give (1, 4, sword), while two swords
        // give null.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;

            if (stack.is(ModItems.OVERGEARIUM.get())) {
                if (overgeariumSlot >= 0) return null;
                overgeariumSlot = i;
            } else {
                if (targetSlot >= 0) return null;
                targetSlot = i;
                targetStack = stack;
            }
        }

        if (targetSlot < 0 || overgeariumSlot < 0) return null;
        return new InfusionMatch(targetSlot, overgeariumSlot, targetStack);
    }
}
