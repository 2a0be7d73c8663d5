package org.bukkit;

import org.bukkit.block.Block;

/** Stand-in of the Bukkit API (stubs/): a world, implemented by standin.StandInServer. */
public interface World {
	String getName();

	Block getBlockAt(Location location);
}
