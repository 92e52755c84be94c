package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API's scheduler. */
public interface BukkitScheduler {
	/** The task runs on the server thread once the current command has returned, as on the next tick. */
	void runTask(Plugin plugin, Runnable task);
}
