package org.bukkit.block;

import org.bukkit.Location;

/** Stand-in of the Bukkit API (stubs/): a block of a world. */
public interface Block {
	BlockState getState();

	Location getLocation();
}
