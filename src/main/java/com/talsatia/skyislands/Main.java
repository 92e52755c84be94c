/*
 * Plugin entry point that owns the DataBase and routes the /island command to Create, GoTo, Reset
 * or User, or to its own info and reload. It also resolves chat and console messages from
 * lang.yml. onEnable sets the static plugin field before anything else, because DataBase and the
 * command classes reach the plugin through it. Island rows are fetched by player name via vars,
 * whose five slots hold player, x, y, z and world; the command classes treat a null x slot as no
 * island.
 */
package com.talsatia.skyislands;

import com.talsatia.skyislands.modules.Create;
import com.talsatia.skyislands.modules.GoTo;
import com.talsatia.skyislands.modules.Reset;
import com.talsatia.skyislands.modules.User;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Set in onEnable; other classes read config, database and messages through it.
	 */
	public static Main plugin;
	public DataBase data;
	
	public void onEnable() {
		plugin = this;
		data = new DataBase();
		// Writing config.yml and lang.yml also makes the data folder exist, which Connect's
		// database path points into; saveResource with false keeps an existing lang.yml.
		this.saveDefaultConfig();
		this.saveResource("lang.yml", false);
		
		if(data.Connect()) {
			this.getLogger().info(ReadLang("lang.console.enabled", null, null));
		} else {
			// A failed connection leaves data.db null, which CloseConnection tolerates in
			// onDisable.
			Bukkit.getPluginManager().disablePlugin(this);
		}
	}
	
	/**
	 * Runs one query per column, each bound to the same name, and keeps the slot order player, x,
	 * y, z, world.
	 */
	public Object[] vars(String name) {
		Object[] results = new Object[5];
		results[0] = data.ReadQuery("SELECT player FROM main.islands WHERE player = ?", name);
		results[1] = data.ReadQuery("SELECT x FROM main.islands WHERE player = ?", name);
		results[2] = data.ReadQuery("SELECT y FROM main.islands WHERE player = ?", name);
		results[3] = data.ReadQuery("SELECT z FROM main.islands WHERE player = ?", name);
		results[4] = data.ReadQuery("SELECT world FROM main.islands WHERE player = ?", name);
		return results;
	}
	
	public void onDisable() {
		data.CloseConnection();
		this.getLogger().info(ReadLang("lang.console.disabled", null, null));
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The command handling needs a Player; the console or a command block is told so.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.RED + ReadLang("lang.commands.player_only"));
			return true;
		}
		Player player = (Player) sender;
		// Returning true for island stops Bukkit from printing the command's usage text; any other
		// command returns false.
		if (command.getName().equalsIgnoreCase("island")) {
			// Branches: create with any further args; goto needs a name and takes an optional
			// target; reset and user need a name; info and reload need none; anything else gets
			// the usage message.
			if (!((args.length > 0) && (args[0].equalsIgnoreCase("create")))) {
				if ((args.length > 1) && (args[0].equalsIgnoreCase("goto"))) {
					if (args.length > 2) {
						new GoTo(player, args[1], args[2]);
					} else {
						// With no third argument the sender teleports themselves.
						new GoTo(player, args[1], player.getName());
					}
				} else {
					if ((args.length > 0) && (args[0].equalsIgnoreCase("info"))) {
						info(player);
					} else {
						if ((args.length > 1) && (args[0].equalsIgnoreCase("reset"))) {
							new Reset(player, args[1]);
						} else {
							if ((args.length > 0) && (args[0].equalsIgnoreCase("reload"))) {
								reload(player);
							} else {
								if ((args.length > 1) && (args[0].equalsIgnoreCase("user"))) {
									new User(player, args[1]);
								} else {
									player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + ReadLang("lang.commands.island", null, player));
								}
							}
						}
					}
				}
			} else {
				new Create(player, sender);
			}
			return true;
		} else {
			return false;
		}
	}
	
	public void info(Player player) {
		player.sendMessage(ChatColor.WHITE + ">>>> " + ChatColor.BLUE + "SkyFactory Islands by ExampleAuthor" + ChatColor.WHITE + " <<<<");
		// Each command line is shown only with the wildcard or its own permission; the info line
		// at the end is shown to everyone.
		if (player.hasPermission("skislands.*") || player.hasPermission("skislands.create"))
			player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/island create" + ChatColor.BLUE + "' " + ReadLang("lang.commands.info.create"));
		if (player.hasPermission("skislands.*") || player.hasPermission("skislands.goto"))
			player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/island goto <UserName> [UserToTp]" + ChatColor.BLUE + "' " + ReadLang("lang.commands.info.goto"));
		if (player.hasPermission("skislands.*") || player.hasPermission("skislands.reset"))
			player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/island reset <UserName>" + ChatColor.BLUE + "' " + ReadLang("lang.commands.info.reset"));
		if (player.hasPermission("skislands.*") || player.hasPermission("skislands.user"))
			player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/island user <UserName>" + ChatColor.BLUE + "' " + ReadLang("lang.commands.info.user"));
		if (player.hasPermission("skislands.*") || player.hasPermission("skislands.reload"))
			player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/island reload" + ChatColor.BLUE + "' " + ReadLang("lang.commands.info.reload"));
		player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/island info" + ChatColor.BLUE + "' " + ReadLang("lang.commands.info.info"));
	}
	
	public void reload(Player player) {
		if (!(player.hasPermission("skislands.*") || player.hasPermission("skislands.reload")))
			player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.GREEN + ReadLang("lang.commands.reload.no_perm", null, player));
		else {
			// Only config.yml is re-read here; lang.yml is read fresh on every ReadLang call
			// anyway.
			this.reloadConfig();
			player.sendMessage(ChatColor.WHITE + "[" + ChatColor.BLUE + "SkyFactory Islands" + ChatColor.WHITE + "] " + ChatColor.RED + "Config reloaded");
		}
	}
	
	/**
	 * args[0] is the lang key, args[1] the text for {player}, and args[2] the Player whose name
	 * fills {sender}.
	 */
	public String ReadLang(Object... args) {
		YamlConfiguration lang = null;
		try {
			File lang_file = new File(this.getDataFolder() + "/lang.yml");
			lang = YamlConfiguration.loadConfiguration(lang_file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing key yields the key plus ": Not Found!", for example "lang.x: Not Found!".
		String text = lang.getString((String) args[0], (String) args[0] + ": Not Found!");
		Player player = null;
		// A missing or non-Player third argument leaves player null.
		try { player = (Player) args[2]; } catch(Exception e) {}
		if(text.contains("{player}"))
			text = text.replace("{player}", (String) args[1]);
		if(text.contains("{sender}"))
			text = text.replace("{sender}", player.getName());
		return text;
	}
}
