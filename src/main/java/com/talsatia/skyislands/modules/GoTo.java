/*
 * Handles /island goto by looking up the owner's island, building a location from its stored
 * world, x and z, and teleporting the target player there. Messages go to the target and, when the
 * target is someone else, to the sender too. Any exception, such as a world that is not loaded or
 * a target who is not online, ends in the catch. The catch picks its message by whether the sender
 * targeted themselves.
 */
package com.talsatia.skyislands.modules;

import com.talsatia.skyislands.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class GoTo {
	public GoTo(Player player, String owner, String other) {
		if(!(player.hasPermission("skislands.*") || player.hasPermission("skislands.goto"))) {
			player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.goto.no_perm", owner, player));
		} else {
			try {
				Object[] vars = Main.plugin.vars(owner);
				// A null x slot means the owner has no row.
				if(vars != null && vars[1] != null) {
					// This uses the world stored with the island. y is one above the highest
					// block, and x and z are centred with +0.5.
					World world = Bukkit.getWorld((String)vars[4]);
					Location loc = new Location(world, (int)vars[1] + 0.5D, world.getHighestBlockYAt((int)vars[1], (int)vars[3]) + 1, (int)vars[3] + 0.5D);
					
					// Bukkit returns null for a name that is not online, so teleport then throws
					// into the catch below.
					Player totp = Bukkit.getPlayer(other);
					
					totp.teleport(loc);
					totp.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.goto.user_done", owner, player));
					// Only a sender who moves someone else gets the extra confirmation.
					if(!other.equals(player.getName())) {
						player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.goto.admin_done", owner, player));
					}
				} else {
					player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.goto.no_exist", owner, player));
				}
			} catch (Exception e) {
				if(other.equals(player.getName())) {
					player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.goto.own_error", owner, player));
				} else {
					player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.goto.user_error", owner, player));
				}
				Main.plugin.getLogger().info(Main.plugin.ReadLang("lang.commands.goto.console_error", owner, player));
				e.printStackTrace();
			}
		}
	}
}
