/*
 * Handles /island user: shows a permitted sender the stored x, y and z of the named owner's
 * island. A null x slot from vars is reported as no island. Any exception sends the user error to
 * the sender and the console error to the log.
 */
package com.talsatia.skyislands.modules;

import com.talsatia.skyislands.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class User {
	public User(Player player, String owner) {
		if(!(player.hasPermission("skislands.*") || player.hasPermission("skislands.user"))) {
			player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.user.no_perm", owner, player));
		} else {
			try {
				Object[] vars = Main.plugin.vars(owner);
				if (vars == null || vars[1] == null) {
					player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.RED + Main.plugin.ReadLang("lang.commands.user.no_island", owner, player));
				} else {
					player.sendMessage(ChatColor.WHITE + ">>>> " + ChatColor.BLUE + owner + " Info" + ChatColor.WHITE + " <<<<");
					player.sendMessage(ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.user.start", owner, player));
					// Slots 1 to 3 hold x, y and z; y is the stored value, not the current ground
					// height.
					player.sendMessage(ChatColor.GREEN + "X: " + ChatColor.BLUE + vars[1] + ChatColor.GREEN + " Y: " + ChatColor.BLUE + vars[2] + ChatColor.GREEN + " Z: " + ChatColor.BLUE + vars[3]);
				}
			} catch (Exception e) {
				player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.RED + Main.plugin.ReadLang("lang.commands.user.user_error", owner, player));
				Main.plugin.getLogger().info(Main.plugin.ReadLang("lang.commands.user.console_error", owner, player));
				e.printStackTrace();
			}
		}
	}
}
