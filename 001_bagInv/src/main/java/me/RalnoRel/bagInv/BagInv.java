/*
 * Turns part of each player's main inventory into lockable storage. Slots 15, 24 and 33 hold
 * separator glass, and the six slots to their right (16, 17, 25, 26, 34, 35) hold bags, each of
 * which unlocks one three-slot column among columns 9 to 14. Join, respawn and every inventory
 * click lead to starter, which after a delay runs functionBag once per bag slot to lock or unlock
 * that slot's column, while two click handlers cancel clicks on separator and Blocked slots. Names
 * in bypass skip all of this, and /bagtoggle moves a player in or out of that list, stripping or
 * rebuilding the layout.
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



	public void onDisable( )	
	{
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " Has Been Disabled!");

	}


	public void onEnable( )	
	{
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " v." + pdfFile.getVersion() + " Has Been Enabled!");
		this.logger.info(pdfFile.getDescription());

		getServer().getPluginManager().registerEvents(this, this);


	}

	/**
	 * Names of players exempt from the layout. Join and /bagtoggle add a name only when it is
	 * absent, so each name appears at most once.
	 */
	ArrayList<String> bypass = new ArrayList<String>();

	/**
	 * Chat label reused in the join and toggle messages.
	 */
	String baginv = ChatColor.BLUE + "BagInventory";

	@EventHandler
	public void death(PlayerDeathEvent e)
	{
		//Material types 	
		ItemStack block = new ItemStack(Material.IRON_FENCE);
		ItemMeta barM = block.getItemMeta();
		barM.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Blocked");
		block.setItemMeta(barM);

		ItemStack seperate = new ItemStack(Material.GLASS);
		ItemMeta gMeta = seperate.getItemMeta();
		gMeta.setDisplayName(ChatColor.BOLD + "" +ChatColor.BLACK);
		seperate.setItemMeta(gMeta);



		//Death Event
		int i = 5;
		// Each pass removes at most one drop equal to the glass stack, so up to five are taken
		// out, and seperator places three.
		while(i > 0)
		{

			if(e.getDrops().contains(seperate))
			{
				e.getDrops().remove(seperate);
			}
			i--;
		}
		i = 19;
		// Removes up to 19 Blocked stacks, one per pass, and ends the method at the first pass
		// that finds none; six locked columns hold 18.
		while(i > 0)
		{
			if(e.getDrops().contains(block))
			{
				e.getDrops().remove(block);
			}
			else
			{
				return;
			}
			i--;
		}


	}
	@EventHandler
	public void respawn(PlayerRespawnEvent e)
	{
		// Rebuilds the separator column and schedules the column check; both calls return at once
		// for players on the bypass list.
		final Player player = e.getPlayer();
		seperator(player);
		starter(player.getName());
	}	



	@EventHandler
	public void join(PlayerJoinEvent e)
	{
		Player player = e.getPlayer();
		// Players with baginv.bypass are always put on the list at join, so their layout is never
		// built. The name is added only if missing, and both branches send the same notice.
		if(player.hasPermission("baginv.bypass"))
		{
			if(bypass.contains(player.getName()))
			{
				player.sendMessage(ChatColor.GOLD + "You have been auto Toggled" + ChatColor.RED + " Off" + ChatColor.GOLD + " of " + baginv + ChatColor.GOLD + " You can use " + ChatColor.LIGHT_PURPLE + "/bagtoggle" + ChatColor.GOLD + " to toggle " + baginv );

			}
			else
			{
				bypass.add(player.getName());

				player.sendMessage(ChatColor.GOLD + "You have been auto Toggled" + ChatColor.RED + " Off" + ChatColor.GOLD + " of " + baginv + ChatColor.GOLD + "" + " You can use " + ChatColor.LIGHT_PURPLE + "/bagtoggle" + ChatColor.GOLD + " to toggle " + baginv );
			}

		}
		else if(bypass.contains(player.getName()))
		{
			// A name that no longer has the permission is taken off the list first, since
			// seperator and starter return early for listed names.
			bypass.remove(player.getName());
			seperator(player);
			starter(player.getName());
		}
		else
		{
			seperator(player);
			starter(player.getName());
		}
			
		

	}

	/**
	 * Places separator glass in slots 15, 24 and 33 unless the player is on the bypass list.
	 * Whatever those slots held, other than glass like it, is dropped first so it is not lost when
	 * overwritten.
	 */
	public void seperator(Player player)
	{

		//Players Inventory
		Inventory pinv = player.getInventory();
		//Seperating item
		ItemStack seperate = new ItemStack(Material.GLASS);
		ItemMeta gMeta = seperate.getItemMeta();
		gMeta.setDisplayName(ChatColor.BOLD + "" +ChatColor.BLACK );
		seperate.setItemMeta(gMeta);
		if(bypass.contains(player.getName()))
		{
			return;
		}

		//Seperating for each row, dropping what the slots held
		dropColumn(player, 15, seperate);
		pinv.setItem(15, seperate);
		pinv.setItem(24, seperate);
		pinv.setItem(33, seperate);	

	}

	/**
	 * Drops at the player's feet what slots top, top + 9 and top + 18 hold, unless it is like kept.
	 */
	public void dropColumn(Player player, int top, ItemStack kept)
	{
		Inventory pinv = player.getInventory();
		// Visits exactly three slots of one column; for top 15 they are 15, 24 and 33. The slots
		// are left unchanged here, and callers overwrite them afterwards.
		for(int slot = top; slot <= top + 18; slot += 9)
		{
			if(pinv.getItem(slot) != null && !pinv.getItem(slot).isSimilar(kept))
			{
				player.getWorld().dropItem(player.getLocation(), pinv.getItem(slot));
			}
		}
	}

	@EventHandler
	public void bag(InventoryClickEvent e)
	{		
		final String name = e.getWhoClicked().getName();

		// The whole layout is checked again 10 ticks after every click (5 here, 5 in starter),
		// after the click has taken effect.
		Bukkit.getScheduler().runTaskLater(this, new Runnable(){

			@Override
			public void run() {
				starter(name);

			}}, 5L);

	}

	/**
	 * Pairs each bag slot with the top slot of the column it unlocks: 34 to 9, 25 to 10, 16 to 11,
	 * 17 to 12, 26 to 13, 35 to 14. All six run in one task 5 ticks later.
	 */
	public void starter(final String name)
	{
		if(bypass.contains(name))
		{
			return;
		}
		Bukkit.getScheduler().runTaskLater(this, new Runnable(){

			@Override
			public void run() {
				functionBag(name, 34, 9);
				functionBag(name, 25, 10);
				functionBag(name, 16, 11);
				functionBag(name, 17, 12);
				functionBag(name, 26, 13);
				functionBag(name, 35, 14);

			}}, 5L);
	}

	/**
	 * Sets one column's state from its bag slot. An item with the bag's display name (compared
	 * ignoring case, not by material) unlocks the column; an empty slot or any other item locks
	 * it. Example: functionBag(name, 25, 10) reads slot 25 and controls slots 10, 19 and 28.
	 */
	public void functionBag(String name, Integer bslot, Integer slotblock)
	{
		//Bag material
		ItemStack bag = new ItemStack(Material.INK_SACK, 1);
		ItemMeta bMeta = bag.getItemMeta();
		bMeta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Bag"); 
		bag.setItemMeta(bMeta);	

		//Block material
		ItemStack block = new ItemStack(Material.IRON_FENCE);
		ItemMeta barM = block.getItemMeta();
		barM.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Blocked");
		block.setItemMeta(barM);

		//Remove blocked slots
		ItemStack air = new ItemStack(Material.AIR);

		//Varible Inv slots
		int blslot2 = slotblock + 9;
		int blslot3 = blslot2 + 9;

		//Define inventory
		Player player = Bukkit.getPlayer(name);
		Inventory pinv = player.getInventory();

		//Display names
		String bname = bag.getItemMeta().getDisplayName();
		String bblock = block.getItemMeta().getDisplayName();

		// An empty bag slot locks the column with three Blocked markers, dropping what the column
		// held at the player's feet.
		if(pinv.getItem(bslot) == null)
		{
			dropColumn(player, slotblock, block);
			pinv.setItem(slotblock, block);
			pinv.setItem(blslot2, block);
			pinv.setItem(blslot3, block);
		}
		else
		{
			if(pinv.getItem(bslot).hasItemMeta() && pinv.getItem(bslot).getItemMeta().hasDisplayName())
			{
				if(pinv.getItem(bslot).getItemMeta().getDisplayName().equalsIgnoreCase(bname))
				{


					// With a bag present, an empty top slot means the column is already open, so
					// nothing changes.
					if(pinv.getItem(slotblock) == null)
					{
						return;
					}
					// Only a Blocked marker at the top clears the column. Any other item there
					// counts as stored content and stays. The three slots are set to air without
					// dropping because they hold only markers.
					if(pinv.getItem(slotblock).hasItemMeta() && pinv.getItem(slotblock).getItemMeta().hasDisplayName())
					{
						if(pinv.getItem(slotblock).getItemMeta().getDisplayName().equalsIgnoreCase(bblock))
						{
							pinv.setItem(slotblock, air);
							pinv.setItem(blslot2, air);
							pinv.setItem(blslot3, air);
						}
						else
						{
							return;
						}
					}

				}
				else
				{
					// An item named otherwise than the bag is deleted, not dropped, and the column is
					// locked again, dropping what it held.
					dropColumn(player, slotblock, block);
					pinv.setItem(bslot, air);
					pinv.setItem(slotblock, block);
					pinv.setItem(blslot2, block);
					pinv.setItem(blslot3, block);
				}

			}
			else
			{
				// An item without a display name is dropped at the player's feet before the slot is
				// cleared. The client view is resent 10 ticks later.
				player.getWorld().dropItem(player.getLocation(), pinv.getItem(bslot));
				pinv.setItem(bslot, air);
				
				Bukkit.getScheduler().runTaskLater(this, new Runnable(){

					@Override
					public void run() {
						player.updateInventory();

					}}, 10L);
				
				
			}

		}


	}

	/**
	 * Cancels clicks on separator slots 15, 24 and 33. The own-inventory test matters because
	 * getSlot is relative to the clicked inventory, so slot 15 of an open chest would otherwise be
	 * caught.
	 */
	@EventHandler
	public void cancel(InventoryClickEvent e)
	{
		if(bypass.contains(e.getWhoClicked().getName()) || !e.getWhoClicked().getInventory().equals(e.getClickedInventory()))
		{
			return;
		}
		if(e.getSlot() == 33 || e.getSlot() == 24 || e.getSlot() == 15 )
		{

		}
		else
		{
			return;
		}		
		e.setCancelled(true);
	}

	/**
	 * Each branch maps a clicked slot to its column top by subtracting 0, 9 or 18. The click is
	 * cancelled only while that top slot shows a Blocked marker. Example: slot 28 belongs to
	 * column 10, so cancelFunction(name, 10) decides.
	 */
	@EventHandler
	public void cancelBlocked(InventoryClickEvent e)
	{

		String playerName = e.getWhoClicked().getName();
		if(bypass.contains(playerName) || !e.getWhoClicked().getInventory().equals(e.getClickedInventory()))
		{
			return;
		}

		//1st slot
		if(e.getSlot() == 9 || e.getSlot() == 18 ||e.getSlot() == 27)
		{
			if(cancelFunction(playerName, 9))
			{
				e.setCancelled(true);
			}
			else
			{
				return;
			}
		}
		if(e.getSlot() == 10 || e.getSlot() == 19 ||e.getSlot() == 28)
		{
			if(cancelFunction(playerName, 10))
			{
				e.setCancelled(true);
			}
			else
			{
				return;
			}
		}
		if(e.getSlot() == 11 || e.getSlot() == 20 ||e.getSlot() == 29)
		{
			if(cancelFunction(playerName, 11))
			{
				e.setCancelled(true);
			}
			else
			{
				return;
			}
		}
		if(e.getSlot() == 12 || e.getSlot() == 21 ||e.getSlot() == 30)
		{
			if(cancelFunction(playerName, 12))
			{
				e.setCancelled(true);
			}
			else
			{
				return;
			}
		}
		if(e.getSlot() == 13 || e.getSlot() == 22 ||e.getSlot() == 31)
		{
			if(cancelFunction(playerName, 13))
			{
				e.setCancelled(true);
			}
			else
			{
				return;
			}
		}
		if(e.getSlot() == 14 || e.getSlot() == 23 ||e.getSlot() == 32)
		{
			if(cancelFunction(playerName, 14))
			{
				e.setCancelled(true);
			}
			else
			{
				return;
			}
		}

	}

	/**
	 * True only when the slot holds an item whose display name equals the Blocked label, ignoring
	 * case; empty slots and unnamed items give false. A column's lock state is read from its top
	 * slot alone.
	 */
	public Boolean cancelFunction(String name, Integer slotblock)
	{
		Player player = Bukkit.getPlayer(name);
		Inventory pinv = player.getInventory();

		if(pinv.getItem(slotblock) == null)
		{
			return false;
		}

		if(pinv.getItem(slotblock).hasItemMeta() && pinv.getItem(slotblock).getItemMeta().hasDisplayName())
		{
			String bblock = ChatColor.RED + "" + ChatColor.BOLD + "Blocked";

			if(pinv.getItem(slotblock).getItemMeta().getDisplayName().equalsIgnoreCase(bblock))
			{
				return true;
			}
			else
			{
				return false;

			}

		}
		else
		{
			return false;
		}

	}

	/**
	 * Console senders get false. The two commands are told apart by the typed label, not by cmd's
	 * name.
	 */
	@Override
	public boolean onCommand(CommandSender sender,Command cmd,String commandLabel,String[] args)
	{

		if(!(sender instanceof Player))
		{
			return false;
		}
		Player player = (Player) sender;

		ItemStack bag = new ItemStack(Material.INK_SACK, 1);
		ItemMeta bMeta = bag.getItemMeta();
		bMeta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Bag"); 
		bag.setItemMeta(bMeta);	



		if(commandLabel.equalsIgnoreCase("bag"))
		{	
			if(player.hasPermission("baginv.spawn"))
			{
				Inventory pinv = player.getInventory();

				// A numeric argument adds that many bags, one addItem call at a time. createNumber
				// accepts decimals, so "2.5" gives intValue 2, and zero or negative amounts add
				// none. Any other argument count, or a non-numeric value, adds one bag.
				if(args.length == 1 && NumberUtils.isNumber(args[0]))
				{

					int amount = NumberUtils.createNumber(args[0]).intValue();
					int i = amount;
					while(i > 0)
					{
						pinv.addItem(bag);		
						i--;
					}
					player.sendMessage( "Greater than 1");
				}
				else
				{
					pinv.addItem(bag);
				}

			}

			// Returns true even without baginv.spawn, so in that case the player gets no message.
			return true;
		}
		if(commandLabel.equalsIgnoreCase("bagtoggle"))
		{	

			// Toggling off adds the name to bypass, which makes seperator, starter and both click
			// guards skip the player, then strips the glass and Blocked items.
			if(!bypass.contains(player.getName()))
			{
				bypass.add(player.getName());
				//Material types
				ItemStack block = new ItemStack(Material.IRON_FENCE);
				ItemMeta barM = block.getItemMeta();
				barM.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Blocked");
				block.setItemMeta(barM);


				ItemStack seperate = new ItemStack(Material.GLASS);
				ItemMeta gMeta = seperate.getItemMeta();
				gMeta.setDisplayName(ChatColor.BOLD + "" +ChatColor.BLACK);
				seperate.setItemMeta(gMeta);

				//Remove separators and blocked slots
				int i = 5;
				while(i > 0)
				{

					if(player.getInventory().contains(seperate))
					{
						player.getInventory().remove(seperate);
					}
					i--;
				}
				// Unlike the death handler, this loop does not stop early; it always runs 19
				// passes.
				i = 19;
				while(i > 0)
				{
					if(player.getInventory().contains(block))
					{
						player.getInventory().remove(block);
					}
					i--;
				}
				
				player.sendMessage(ChatColor.GOLD + "You have Toggled" + ChatColor.RED + " Off " + baginv + ChatColor.GOLD + " You can use " + ChatColor.LIGHT_PURPLE + "/bagtoggle" + ChatColor.GOLD + " to toggle " + baginv );

				
			}
			else
			{
				// The name is removed before the rebuild because seperator and starter return
				// early for listed names.
				bypass.remove(player.getName());
				player.sendMessage(ChatColor.GOLD + "You have Toggled" + ChatColor.RED + " On " + baginv + ChatColor.GOLD + " You can use " + ChatColor.LIGHT_PURPLE + "/bagtoggle" + ChatColor.GOLD + " to toggle " + baginv );
				seperator(player);
				starter(player.getName());


			}
		}
		return true;

	}


}
