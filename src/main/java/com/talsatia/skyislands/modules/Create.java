/*
 * Handles /island create. A permitted player without an island gets a random spot, a stored row, a
 * grass block with a tree on it and a teleport there. The row is inserted before any block is
 * placed, so blocks appear only once the island is recorded. The Y level comes from
 * Islands.Islands_Y in config.yml.
 */
package com.talsatia.skyislands.modules;

import com.talsatia.skyislands.Main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Create {
	/**
	 * Owner name found in the database, null when the player has no island yet.
	 */
	String island_owner;
	public Create(Player player, CommandSender sender) {
		if (!(player.hasPermission("skislands.*") || player.hasPermission("skislands.create")))
			player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.create.no_perm", null, player));
		else {
			// Islands Start Y
			int y = Main.plugin.getConfig().getInt("Islands.Islands_Y");
			// Start Limit
			int p1 = -20000000;
			// End Limit
			int p2 = 20000000;
			try {
				// Random island position between the limits
				int x = Math.min(p1, p2) + (int) Math.round(Math.abs(p1-p2) * Math.random());
				int z = Math.min(p1, p2) + (int) Math.round(Math.abs(p1-p2) * Math.random());
				
				try {
					// Slot 0 is the player column; a null result and a failed lookup both count as
					// no island.
					island_owner = (String) Main.plugin.vars(player.getName())[0];
				} catch(Exception e) {
					island_owner = null;
				}
				
				if(island_owner == null) {
							
					Location loc_dirt = new Location(player.getWorld(), x, y, z);
					// The tree grows one block above the grass.
					Location loc_tree = new Location(player.getWorld(), x, y + 1, z);
					
					if (Main.plugin.data.SetQuery("INSERT INTO main.islands (player, x, y, z, world) VALUES (?, ?, ?, ?, ?);", player.getName(), x, y, z, player.getWorld().getName())) {
							Block terra = player.getWorld().getBlockAt(loc_dirt);
							terra.setType(Material.GRASS);
							player.getWorld().generateTree(loc_tree, TreeType.TREE);
						
						// The player stands one block above the highest block, centred on it with
						// +0.5.
						Location loc_user = new Location(player.getWorld(), x + 0.5D, player.getWorld().getHighestBlockYAt(x,z) + 1, z + 0.5D);
					
						player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.create.done", null, player));
						Main.plugin.getLogger().info(player.getName() + "'s island: X=" + x + " Y=" + y + " Z=" + z);
						player.teleport(loc_user);
					} else
						player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.create.error", null, player));
				} else {
					// Only one island is allowed per player name.
					player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.create.max_island", null, player));
				}
			} catch(Exception e) {
				player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.create.error", null, player));
				Main.plugin.getLogger().info(Main.plugin.ReadLang("lang.commands.create.console_error", null, player));
				e.printStackTrace();
			}
		}
	}
}
