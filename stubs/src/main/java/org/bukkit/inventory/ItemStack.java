// Stand-in of the Bukkit API: a stack of items of one type, with an optional display name.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private String displayName;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount);
        displayName = stack.displayName;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        ItemMeta meta = new ItemMeta();
        meta.setDisplayName(displayName);
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName();
    }

    public boolean hasItemMeta() {
        return displayName != null;
    }

    /** Whether the stack has the same type and display name, whatever its amount. */
    public boolean isSimilar(ItemStack stack) {
        return stack.type == type && Objects.equals(stack.displayName, displayName);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && isSimilar((ItemStack) other) && ((ItemStack) other).amount == amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, displayName);
    }

    /** The console's form: type, amount and display name. */
    @Override
    public String toString() {
        return type + " " + amount + (displayName == null ? "" : " " + displayName);
    }
}
