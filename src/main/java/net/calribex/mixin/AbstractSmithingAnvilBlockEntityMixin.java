/*
 * Hooks the smithing anvil so that an infusion craft consumes only the target and the Overgearium.
 * When the anvil resolves its recipe, the match left by QualityInfusionRecipe.matches is copied
 * into a field. At the head of craftItem a flag records whether the current recipe is an infusion,
 * and each extractItem call inside craftItem is filtered by slot. At the end the output is marked
 * polished, its heated component is removed, and both the field and the thread-local are cleared.
 */
package net.calribex.mixin;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.calribex.recipe.InfusionMatch;
import net.calribex.recipe.QualityInfusionRecipe;
import net.stirdrem.overgeared.block.entity.AbstractSmithingAnvilBlockEntity;
import net.stirdrem.overgeared.components.ModComponents;
import net.stirdrem.overgeared.recipe.ForgingRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractSmithingAnvilBlockEntity.class)
public abstract class AbstractSmithingAnvilBlockEntityMixin {

    @Unique
    private InfusionMatch calribex$infusionMatch;

    @Unique
    private boolean calribex$craftingInfusion;

    /**
     * When the anvil determines which recipe is active, capture the infusion match
     * so we know which slots the target item and Overgearium are in.
     */
    @Inject(method = "getCurrentRecipeHolder", at = @At("RETURN"))
    private void calribex$captureInfusionMatch(CallbackInfoReturnable<Optional<RecipeHolder<ForgingRecipe>>> cir) {
        // Any other recipe, or no recipe, clears the field, so an earlier match cannot filter a
        // later craft.
        cir.getReturnValue().ifPresentOrElse(holder -> {
            if (holder.value() instanceof QualityInfusionRecipe) {
                calribex$infusionMatch = InfusionMatch.CURRENT.get();
            } else {
                calribex$infusionMatch = null;
            }
        }, () -> calribex$infusionMatch = null);
    }

    /**
     * Mark that we are starting an infusion craft from the anvil.
     */
    @Inject(method = "craftItem", at = @At("HEAD"))
    private void calribex$markInfusionCraft(CallbackInfo ci) {
        AbstractSmithingAnvilBlockEntity self = (AbstractSmithingAnvilBlockEntity) (Object) this;
        calribex$craftingInfusion = self.getCurrentRecipe()
            .map(recipe -> recipe instanceof QualityInfusionRecipe)
            .orElse(false);
    }

    /**
     * During infusion, only extract from the target and Overgearium slots.
     */
    @Redirect(method = "craftItem", at = @At(value = "INVOKE",
        target = "Lnet/neoforged/neoforge/items/ItemStackHandler;extractItem(IIZ)Lnet/minecraft/world/item/ItemStack;"))
    private ItemStack calribex$extractInfusionIngredients(ItemStackHandler handler, int slot, int amount, boolean simulate) {
        AbstractSmithingAnvilBlockEntity self = (AbstractSmithingAnvilBlockEntity) (Object) this;
        Optional<ForgingRecipe> recipe = self.getCurrentRecipe();

        if (recipe.isPresent() && recipe.get() instanceof QualityInfusionRecipe) {
            InfusionMatch match = InfusionMatch.CURRENT.get();
            // The thread-local wins, and the field is used only when the thread-local is null.
            if (match == null) {
                match = calribex$infusionMatch;
            }
            if (match != null) {
                // Any slot other than the two matched ones returns EMPTY without touching the
                // handler, so those slots keep their items. With no match from either source,
                // extraction is left unfiltered.
                if (slot != match.targetSlot() && slot != match.overgeariumSlot()) {
                    return ItemStack.EMPTY;
                }
            }
        }

        return handler.extractItem(slot, amount, simulate);
    }

    /**
     * After infusion craft completes: mark the output polished, clear its heated state,
     * and clean up InfusionMatch.
     */
    @Inject(method = "craftItem", at = @At("RETURN"))
    private void calribex$finishInfusion(CallbackInfo ci) {
        if (!calribex$craftingInfusion) {
            return;
        }
        // The flag is reset before the work below, so the next craft starts from false.
        calribex$craftingInfusion = false;

        AbstractSmithingAnvilBlockEntity self = (AbstractSmithingAnvilBlockEntity) (Object) this;
        IItemHandlerModifiable handler = self.getItemHandler();
        // Slot 10 is read as the output. An empty output gets no changes, but the cleanup below
        // still runs.
        ItemStack output = handler.getStackInSlot(10);
        if (!output.isEmpty()) {
            output.set(ModComponents.POLISHED, true);
            output.remove(ModComponents.HEATED_COMPONENT);
        }

        InfusionMatch.clear();
        calribex$infusionMatch = null;
    }
}
