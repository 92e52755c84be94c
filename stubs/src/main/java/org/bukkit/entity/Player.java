package org.bukkit.entity;

import java.util.Locale;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API's Player: what the player would see is printed to the console. */
public class Player implements CommandSender {
	private final String name;
	private final Set<String> ops;
	private Location location;

	public Player(String name, Location location, Set<String> ops) {
		this.name = name;
		this.location = location;
		this.ops = ops;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** An op has every permission; others have none, as for permissions no plugin.yml declares. */
	public boolean hasPermission(String permission) {
		return ops.contains(name);
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message.replaceAll("§.", ""));
	}

	public void teleport(Location to) {
		location = to;
		System.out.printf(Locale.ROOT, "[%s teleported to %s %.1f %.1f %.1f]%n", name, to.getWorld().getName(), to.getX(), to.getY(), to.getZ());
	}
}
