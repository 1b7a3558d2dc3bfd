// Stand-in of the Bukkit API: a stack of items of one type, with an optional display name and lore.
package org.bukkit.inventory;

import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private String displayName;
    private List<String> lore;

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
        lore = stack.lore;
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
        meta.setLore(lore);
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName();
        lore = meta.getLore();
    }

    public boolean hasItemMeta() {
        return displayName != null || lore != null;
    }

    /** Whether the stack has the same type, display name and lore, whatever its amount. */
    public boolean isSimilar(ItemStack stack) {
        return stack.type == type && Objects.equals(stack.displayName, displayName) && Objects.equals(stack.lore, lore);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && isSimilar((ItemStack) other) && ((ItemStack) other).amount == amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, displayName, lore);
    }

    /** The console's form: type, amount and display name. */
    @Override
    public String toString() {
        return type + " " + amount + (displayName == null ? "" : " " + displayName);
    }
}
