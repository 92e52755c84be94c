package org.bukkit;

/** Stand-in for the Bukkit API's tree types. */
public enum TreeType {
	TREE
}
