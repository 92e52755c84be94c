package org.bukkit.plugin;

/** Stand-in for the Bukkit API's PluginManager. */
public interface PluginManager {
	void disablePlugin(Plugin plugin);
}
