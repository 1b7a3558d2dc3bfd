// Stand-in of the Bukkit API: an inventory of 36 slots, 0 to 35, such as a player's.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[36];

    /** The stack in the slot, or null when it is empty. */
    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    /** Keeps a copy of the stack; null or air empties the slot. */
    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack == null || stack.getType() == Material.AIR ? null : new ItemStack(stack);
    }

    /** Tops up the first similar stack below 64, else fills the first empty slot. */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            int left = stack.getAmount();
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (slots[i] != null && slots[i].isSimilar(stack) && slots[i].getAmount() < 64) {
                    int added = Math.min(left, 64 - slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() + added);
                    left -= added;
                }
            }
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (slots[i] == null) {
                    slots[i] = new ItemStack(stack);
                    slots[i].setAmount(Math.min(left, 64));
                    left -= slots[i].getAmount();
                }
            }
        }
    }

    public boolean contains(ItemStack stack) {
        for (ItemStack slot : slots) {
            if (stack.equals(slot)) {
                return true;
            }
        }
        return false;
    }

    /** Empties every slot whose stack equals the given one. */
    public void remove(ItemStack stack) {
        for (int i = 0; i < slots.length; i++) {
            if (stack.equals(slots[i])) {
                slots[i] = null;
            }
        }
    }
}
