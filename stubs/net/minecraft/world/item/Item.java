// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

public class Item {
    final boolean damageable;

    public Item(boolean damageable) {
        this.damageable = damageable;
    }
}
