// Stand-in of the Bukkit API: the world, where dropped items are printed to the console.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    public void dropItem(Location location, ItemStack item) {
        System.out.println("[drop] " + item);
    }
}
