/*
 * Handles /island reset: deletes the owner's row, then clears blocks around the stored island on
 * the server thread. The coordinates are copied into fields before scheduling because the Runnable
 * reads them later. When clearing ends, the sender is told, and so is the owner if online.
 */
package com.talsatia.skyislands.modules;

import com.talsatia.skyislands.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Reset {
	public Player player;
	public String owner;
	/**
	 * Filled from the island row before the task is scheduled; read by the Runnable.
	 */
	int x_data = 0;
	int z_data = 0;
	World world;
	public Reset(Player player, String owner) {
		this.player = player;
		this.owner = owner;
		// Looked up before the permission check, so the coordinates are already in hand when the
		// row is deleted below.
		Object[] vars = Main.plugin.vars(owner);
		if (!(player.hasPermission("skislands.*") || player.hasPermission("skislands.reset")))
			player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.reset.no_perm", owner, player));
		else {
			if (Main.plugin.data.SetQuery("DELETE FROM main.islands WHERE player = ?", owner)) {
				try {
					x_data = (int)vars[1];
					z_data = (int)vars[3];
					world = Bukkit.getWorld((String)vars[4]);
					// runTask runs the Runnable on the main server thread on a later tick, where
					// block changes belong.
					Bukkit.getScheduler().runTask(Main.plugin, new Runnable() {
                        public void run() {
                            try {
                                int x,y,z;
                                int x_max,y_max,z_max;
                                int x_min,y_min,z_min;
                                // Radius and height of cleanup
                                int radius = 6;
                                int height = 256;
                                x_max = x_data+radius;
                                y_max = height;
                                z_max = z_data+radius;
                                x_min = x_data-radius;
                                y_min = 0;
                                z_min = z_data-radius;
                                // The max bounds are exclusive, so for x_data 100 the cleared x
                                // run is 94 to 105, twelve columns, and y runs 0 to 255.
                                for(x=x_min; x<x_max; x++)
                                   for(y=y_min; y<y_max; y++)
                                      for(z=z_min; z<z_max; z++)
                                          world.getBlockAt(x,y,z).setType(Material.AIR);
                                // getPlayer returns null when the owner is offline, so their
                                // message is skipped.
                                Player ownerPlayer = Bukkit.getPlayer(owner);
                                if (ownerPlayer != null)
                                    ownerPlayer.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + Main.plugin.ReadLang("lang.commands.reset.done", owner, player));
                                player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.RED + Main.plugin.ReadLang("lang.commands.reset.admin_done", owner, player));
                            } catch(Exception e) {
                            	Main.plugin.getLogger().info(Main.plugin.ReadLang("lang.commands.reset.console_error", owner, player));
								e.printStackTrace();
                            }
                        }
                    });
				}catch(Exception e){
					player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.RED + Main.plugin.ReadLang("lang.commands.reset.error", owner, player));
				}
			} else {
				player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.RED + Main.plugin.ReadLang("lang.commands.reset.error", owner, player));
			}
		}
	}
}
