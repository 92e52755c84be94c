package org.bukkit.block;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;

/** Stand-in for the Bukkit API's Block: one place in a stand-in World's block map. */
public class Block {
	private final Map<List<Integer>, Material> blocks;
	private final List<Integer> place;

	public Block(Map<List<Integer>, Material> blocks, List<Integer> place) {
		this.blocks = blocks;
		this.place = place;
	}

	public Material getType() {
		return blocks.getOrDefault(place, Material.AIR);
	}

	public void setType(Material type) {
		if (type == Material.AIR)
			blocks.remove(place);
		else
			blocks.put(place, type);
	}
}
