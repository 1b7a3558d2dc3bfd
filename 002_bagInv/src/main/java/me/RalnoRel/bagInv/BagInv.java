/*
 * Turns the three storage rows of a player's inventory into a gated layout: glass at slots 15, 24
 * and 33 splits them, the six slots right of the glass hold bags, and each of the six columns left
 * of it (tops 9 to 14) stays filled with barrier items until a bag item sits in its paired bag
 * slot. Joining, respawning and every inventory click reapply the layout through starter, which
 * runs functionBag for each pair a few ticks later. The two cancel handlers stop clicks on the
 * glass and on locked columns. The bypass list of names is shared by every handler; join and
 * /bagtoggle change it to switch the layout off per player.
 */
package me.RalnoRel.bagInv;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.apache.commons.lang.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class BagInv extends JavaPlugin implements Listener
{
    public final Logger logger = Logger.getLogger("Minecraft");
    public static BagInv plugin;

    public void onDisable()
    {
        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + " Has Been Disabled!");
    }

    public void onEnable()
    {

        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + " v." + pdfFile.getVersion() + " Has Been Enabled!");
        this.logger.info(pdfFile.getDescription());
        this.getConfig().options().copyDefaults(true); //loads configuration file
        saveConfig(); //saves configuration file
        this.getServer().getPluginManager().registerEvents(this, this);
    }

    /**
     * Names of players for whom the layout is off. It is held only in memory and matched by exact
     * name, and every add is guarded by contains, so a name appears at most once.
     */
    ArrayList<String> bypass = new ArrayList<String>();

    String baginv = ChatColor.BLUE+"BagInventory";

    /**
     * Keeps the layout items out of death drops. List.remove takes one equal stack per call, so
     * the loops run up to five times for the three glass items and up to nineteen times for the
     * eighteen barriers. Equality covers material, amount and meta, so only plain single items
     * built like these match. The barrier loop stops at the first miss.
     */
    @EventHandler
    public void death(PlayerDeathEvent e) {
        ItemStack block = new ItemStack(Material.IRON_FENCE);
        ItemMeta barM = block.getItemMeta();
        barM.setDisplayName(ChatColor.RED+""+ChatColor.BOLD+"Blocked");
        block.setItemMeta(barM);

        ItemStack seperate = new ItemStack(Material.GLASS);
        ItemMeta gMeta = seperate.getItemMeta();
        gMeta.setDisplayName(ChatColor.BOLD+""+ChatColor.BLACK);
        seperate.setItemMeta(gMeta);
        for (int i = 5; i > 0 ; i--) {
            if (e.getDrops().contains(seperate)) {
                e.getDrops().remove(seperate);
            }
        }
        for (int i = 19; i > 0; i--) {
            if (e.getDrops().contains(block)) {
                e.getDrops().remove(block);
            }else{
                return;
            }

        }
    }
    @EventHandler
    public void respawn(PlayerRespawnEvent e) {
        Player player = e.getPlayer();
        seperator(player); //adds glass seperator
        starter(player.getName()); //adds barriers
    }
    @EventHandler //sets seperator,bags, and barriers
    public void join(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        // Players with baginv.bypass always end up on the bypass list with glass and barriers
        // stripped, whether or not they were on it before. Anyone else is taken off the list if
        // present, and then gets the layout rebuilt.
        if (player.hasPermission("baginv.bypass")) {
            if (bypass.contains(player.getName())) {
                player.sendMessage(ChatColor.GOLD+"You have been auto Toggled"+ChatColor.RED+" Off"+ChatColor.GOLD+" of "+baginv+""+ChatColor.GOLD+" You can use "+ChatColor.LIGHT_PURPLE+"/bagtoggle"+ChatColor.GOLD+" to toggle "+baginv);
                cleanup(player);
            }
            else {
                bypass.add(player.getName());
                cleanup(player);
                player.sendMessage(ChatColor.GOLD+"You have been auto Toggled"+ChatColor.RED+" Off"+ChatColor.GOLD+" of "+baginv+""+ChatColor.GOLD+" You can use "+ChatColor.LIGHT_PURPLE+"/bagtoggle"+ChatColor.GOLD+" to toggle "+baginv);
            }
        } else if (bypass.contains(player.getName())) {
            bypass.remove(player.getName());
            seperator(player); //adds glass seperator
            starter(player.getName()); //adds barriers
        } else {
            seperator(player); //adds glass seperator
            starter(player.getName()); //adds barriers
        }
    }
    /**
     * Places the glass column unless the player is bypassed. setItem replaces whatever was there,
     * so other items are dropped at the player's feet first. Glass already in place is similar to
     * the kept item and is not dropped, so repeated calls add no duplicates.
     */
    public void seperator(Player player) {
        Inventory pinv = player.getInventory();
        ItemStack seperate = new ItemStack(Material.GLASS);
        ItemMeta gMeta = seperate.getItemMeta();
        gMeta.setDisplayName(ChatColor.BOLD+""+ChatColor.BLACK);
        seperate.setItemMeta(gMeta);
        if (bypass.contains(player.getName())) {
            return;
        } else {
            dropColumn(player, 15, seperate); //drops what the slots held
            pinv.setItem(15,seperate);
            pinv.setItem(24,seperate);
            pinv.setItem(33,seperate);
        }
    }

    //drops what slots top, top+9 and top+18 hold, unless it is like kept
    public void dropColumn(Player player, int top, ItemStack kept) {
        Inventory pinv = player.getInventory();
        // Stepping by 9 walks one column down the three storage rows: top 15 gives 15, 24 and 33.
        // The slots themselves are left as they are; callers overwrite them right after.
        for (int slot = top; slot <= top + 18; slot += 9) {
            if (pinv.getItem(slot) != null && !pinv.getItem(slot).isSimilar(kept)) {
                player.getWorld().dropItem(player.getLocation(), pinv.getItem(slot));
            }
        }
    }

    @EventHandler
    public void bag(final InventoryClickEvent e) {
        final String name = e.getWhoClicked().getName();
        Bukkit.getScheduler().runTaskLater(this, new Runnable() {
            public void run() {
                starter(name);
            }
        }, 5);
    }
    /**
     * Defers the check of all six bag slots by 5 ticks. Each pair maps a bag slot to the top of
     * the column it unlocks: bag slot 34 unlocks column 9 (slots 9, 18 and 27), and bag slot 35
     * unlocks column 14 (slots 14, 23 and 32).
     */
    public void starter(final String name)
    {
        if (bypass.contains(name)) {
            return;
        } else {
            Bukkit.getScheduler().runTaskLater(this, new Runnable() {
                public void run() {
                    functionBag(name,34,9);
                    functionBag(name,25,10);
                    functionBag(name,16,11);
                    functionBag(name,17,12);
                    functionBag(name,26,13);
                    functionBag(name,35,14);
                }
            }, 5);
        }
    }

    /**
     * Brings one column in line with what its bag slot holds. Items are matched by display name
     * only, ignoring case, so any material carrying the bag's name counts as a bag.
     */
    public void functionBag(final String name, final Integer bslot, Integer slotblock)
    {
            ItemStack bag = new ItemStack(Material.INK_SACK ,1);
            ItemMeta bMeta = bag.getItemMeta();
            bMeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"Bag");
            bag.setItemMeta(bMeta);
            ItemStack block = new ItemStack(Material.IRON_FENCE);
            ItemMeta barM = block.getItemMeta();
            barM.setDisplayName(ChatColor.RED+""+ChatColor.BOLD+"Blocked");
            block.setItemMeta(barM);
            ItemStack air = new ItemStack(Material.AIR);
            // The two lower slots of the column: top 11 gives 20 and 29.
            int blslot2 = slotblock+9;
            int blslot3 = blslot2+9;
            final Player player = Bukkit.getPlayer(name);
            Inventory pinv = player.getInventory();

            String bname = bag.getItemMeta().getDisplayName();
            String bblock = block.getItemMeta().getDisplayName();

            // An empty bag slot locks the column. Anything other than barriers in it is dropped
            // first, then barriers fill all three slots.
            if (pinv.getItem(bslot) == null) {
                dropColumn(player, slotblock, block); //drops what the column held
                pinv.setItem(slotblock,block);
                pinv.setItem(blslot2,block);
                pinv.setItem(blslot3,block);

            } else {
                // A bag unlocks the column only when its top slot currently holds a barrier. An
                // open column that already holds the player's items is left as it is.
                if (pinv.getItem(bslot).hasItemMeta() && pinv.getItem(bslot).getItemMeta().hasDisplayName()) {
                    if (pinv.getItem(bslot).getItemMeta().getDisplayName().equalsIgnoreCase(bname)){
                        // An empty top slot means the column is already open.
                        if (pinv.getItem(slotblock) == null) {
                            return;
                        } if (pinv.getItem(slotblock).hasItemMeta() && pinv.getItem(slotblock).getItemMeta().hasDisplayName()) {
                            if (pinv.getItem(slotblock).getItemMeta().getDisplayName().equalsIgnoreCase(bblock)) {
                                pinv.setItem(slotblock, air);
                                pinv.setItem(blslot2, air);
                                pinv.setItem(blslot3, air);
                            } else
                                return;
                        }
                    }else{ // not a bag: removes the item from the bag slot and blocks the column
                        // A named item that is not a bag is removed from the bag slot without
                        // being dropped, and the column is locked again.
                        dropColumn(player, slotblock, block); //drops what the column held
                        pinv.setItem(bslot, air);
                        pinv.setItem(slotblock, block);
                        pinv.setItem(blslot2, block);
                        pinv.setItem(blslot3, block);
                    }

                }else{
                    // An item without a display name is put out of the bag slot. It is deleted
                    // when deleteItems is the string true, and dropped at the player's feet
                    // otherwise. The column is not blocked here; a later run finds the bag slot
                    // empty and blocks it.
                    String delete = this.getConfig().getString("deleteItems");

                    if (delete.equalsIgnoreCase("true")) {
                        pinv.setItem(bslot, air);

                    }else{
                        player.getWorld().dropItem(player.getLocation(), pinv.getItem(bslot));
                        pinv.setItem(bslot, air);
                        Bukkit.getScheduler().runTaskLater(this, new Runnable() {
                            public void run() {
                                // Sends the server's inventory to the client so it stops showing
                                // the dropped item.
                                player.updateInventory();
                            }
                        }, 10);
                    }
                }
            }
    }

    @EventHandler
    public void cancel(InventoryClickEvent e)
    {
        // Only clicks in the clicker's own inventory count; another open inventory numbers its
        // slots differently. Clicks on the glass slots are then cancelled.
        if (bypass.contains(e.getWhoClicked().getName()) || !e.getWhoClicked().getInventory().equals(e.getClickedInventory())) {
            return;
        }
        int slot = e.getSlot();
        if (slot == 33 || slot == 24 || slot == 15) {
            e.setCancelled(true);
        }
    }
    @EventHandler //checks if blocked slot was clicked on
    public void cancelBlocked(InventoryClickEvent e) {
        String playerName = e.getWhoClicked().getName();
        if (bypass.contains(playerName) || !e.getWhoClicked().getInventory().equals(e.getClickedInventory())) {
            return;
        }
        // Each block tests one column's three slots and cancels only when that column's top slot
        // holds a barrier. An unlocked column returns early so its items can be moved. Any slot
        // matches at most one block, so the early return skips nothing.
        if (e.getSlot() == 9 || e.getSlot() == 18 || e.getSlot() == 27) {
            if (!cancelFunction(playerName, 9)) {
                return;
            }
            e.setCancelled(true);
        }
        if (e.getSlot() == 10 || e.getSlot() == 19 || e.getSlot() == 28) {
            if (!cancelFunction(playerName, 10)) {
                return;
            }
            e.setCancelled(true);
        }
        if (e.getSlot() == 11 || e.getSlot() == 20 || e.getSlot() == 29) {
            if (!cancelFunction(playerName, 11)) {
                return;
            }
            e.setCancelled(true);
        }
        if (e.getSlot() == 12 || e.getSlot() == 21 || e.getSlot() == 30) {
            if (!cancelFunction(playerName, 12)) {
                return;
            }
            e.setCancelled(true);
        }
        if (e.getSlot() == 13 || e.getSlot() == 22 || e.getSlot() == 31) {
            if (!cancelFunction(playerName, 13)) {
                return;
            }
            e.setCancelled(true);
        }
        if (e.getSlot() == 14 || e.getSlot() == 23 || e.getSlot() == 32) {
            if (!cancelFunction(playerName, 14)) {
                return;
            }
            e.setCancelled(true);
        }
    }
    //removes separators and barriers from the player's inventory
    public void cleanup(Player player) {
        ItemStack block = new ItemStack(Material.IRON_FENCE);
        ItemMeta barM = block.getItemMeta();
        barM.setDisplayName(ChatColor.RED+""+ChatColor.BOLD+"Blocked");
        block.setItemMeta(barM);


        ItemStack seperate = new ItemStack(Material.GLASS);
        ItemMeta gMeta = seperate.getItemMeta();
        gMeta.setDisplayName(ChatColor.BOLD+""+ChatColor.BLACK);
        seperate.setItemMeta(gMeta);
        // Inventory.remove takes out every stack equal to the given item; the loops repeat it
        // while contains still finds a match. Bags and items stored in the columns stay in place.
        for (int i = 5; i > 0 ; i--) {
            if (player.getInventory().contains(seperate)) {
                player.getInventory().remove(seperate);
            }

        }
        for (int i = 19; i > 0 ; i--) {
            if (player.getInventory().contains(block)) {
                player.getInventory().remove(block);
            }

        }
    }

    /**
     * Judges whether a column is locked by its top slot alone. It is true when that item's display
     * name equals the red bold Blocked name, ignoring case, and false for an empty slot or an item
     * without a name.
     */
    public Boolean cancelFunction(String name,Integer slotblock) {
        Player player = Bukkit.getPlayer(name);
        Inventory pinv = player.getInventory();
        if (pinv.getItem(slotblock) == null) {
            return false;
        }
        if (pinv.getItem(slotblock).hasItemMeta() && pinv.getItem(slotblock).getItemMeta().hasDisplayName()) {
            String bblock = ChatColor.RED + "" + ChatColor.BOLD + "Blocked";
            if (pinv.getItem(slotblock).getItemMeta().getDisplayName().equalsIgnoreCase(bblock)) {
                return true;
            }
            else {
                return false;
            }
        }else {
            return false;
        }
    }

    /**
     * Handles /bag and /bagtoggle by label. Non-players get false, which Bukkit treats as a usage
     * failure; players always get true, even without permission.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (!(sender instanceof Player)) {
            return false;
        }
        Player player = (Player)sender;
        ItemStack bag = new ItemStack(Material.INK_SACK ,1);
        ItemMeta bMeta = bag.getItemMeta();
        bMeta.setDisplayName(ChatColor.GOLD+""+ChatColor.BOLD+"Bag");
        bag.setItemMeta(bMeta);
        if (commandLabel.equalsIgnoreCase("bag")) {
            if (player.hasPermission("baginv.spawn")) {
                Inventory pinv = player.getInventory();
                // A numeric argument gives that many bags, one addItem each. intValue truncates,
                // so 3.9 gives three and zero or less gives none. Any other argument gives one
                // bag.
                if (args.length == 1 && NumberUtils.isNumber(args[0])) {
                    int amount = NumberUtils.createNumber(args[0]).intValue();
                    for (int i = amount; i > 0; i--) {
                        pinv.addItem(bag);
                    }
                }else
                    pinv.addItem(bag);
            }
        }
        if (commandLabel.equalsIgnoreCase("bagtoggle")) {
            // Toggling on removes the name and rebuilds the layout; toggling off adds the name and
            // strips the glass and barriers.
            if (bypass.contains(player.getName())) {
                bypass.remove(player.getName());
                player.sendMessage(ChatColor.GOLD+"You have Toggled"+ChatColor.RED+" On "+baginv+""+ChatColor.GOLD+" You can use "+ChatColor.LIGHT_PURPLE+"/bagtoggle"+ChatColor.GOLD+" to toggle "+baginv);
                seperator(player); //adds glass seperator
                starter(player.getName()); //adds barriers
            }
            else {
                bypass.add(player.getName());
                cleanup(player);
                player.sendMessage(ChatColor.GOLD+"You have Toggled"+ChatColor.RED+" Off "+baginv+""+ChatColor.GOLD+" You can use "+ChatColor.LIGHT_PURPLE+"/bagtoggle"+ChatColor.GOLD+" to toggle "+baginv);
            }
        }
        return true;
    }
}
