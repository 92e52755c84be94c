package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/** Stand-in for the Bukkit API's World: it keeps the blocks set in it; every other block is air. */
public class World {
	private final String name;
	private final Map<List<Integer>, Material> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(blocks, List.of(x, y, z));
	}

	public Block getBlockAt(Location loc) {
		return getBlockAt((int) Math.floor(loc.getX()), (int) Math.floor(loc.getY()), (int) Math.floor(loc.getZ()));
	}

	/** The y of the highest block at x, z that is not air, or 0 where there is none. */
	public int getHighestBlockYAt(int x, int z) {
		return blocks.keySet().stream().filter(k -> k.get(0) == x && k.get(2) == z).mapToInt(k -> k.get(1)).max().orElse(0);
	}

	/** Grows a small tree (a trunk of four logs under a crown of leaves) on a grass block only. */
	public boolean generateTree(Location loc, TreeType type) {
		int x = (int) Math.floor(loc.getX()), y = (int) Math.floor(loc.getY()), z = (int) Math.floor(loc.getZ());
		if (getBlockAt(x, y - 1, z).getType() != Material.GRASS)
			return false;
		for (int dx = -1; dx <= 1; dx++)
			for (int dz = -1; dz <= 1; dz++)
				getBlockAt(x + dx, y + 4, z + dz).setType(Material.LEAVES);
		for (int dy = 0; dy < 4; dy++)
			getBlockAt(x, y + dy, z).setType(Material.LOG);
		return true;
	}
}
