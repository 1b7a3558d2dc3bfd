// Stand-in of the Bukkit API: the item types the plug-in uses.
package org.bukkit;

public enum Material {
    AIR, GLASS, INK_SACK, IRON_FENCE
}
