package org.bukkit.block;

/** Stand-in of the Bukkit API (stubs/): the state of a sign block. */
public interface Sign extends BlockState {
	String[] getLines();
}
