package org.bukkit;

/** Stand-in for the Bukkit API's block types: those the plug-in and the stand-in's tree use. */
public enum Material {
	AIR, GRASS, LOG, LEAVES
}
