package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StandInServer;

/** Stand-in for the Bukkit API's static entry point: it hands on to the running stand-in server. */
public final class Bukkit {
	public static StandInServer server;

	public static PluginManager getPluginManager() {
		return server;
	}

	/** Finds online players only. */
	public static Player getPlayer(String name) {
		return server.online.get(name);
	}

	public static World getWorld(String name) {
		return server.worlds.get(name);
	}

	public static BukkitScheduler getScheduler() {
		return server;
	}
}
