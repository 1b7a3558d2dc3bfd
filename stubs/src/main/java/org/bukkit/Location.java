// Stand-in of the Bukkit API: a place in the world; the stand-in world has no coordinates.
package org.bukkit;

public class Location {
}
