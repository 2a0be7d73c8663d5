package org.bukkit.block;

/** Stand-in of the Bukkit API (stubs/): a snapshot of a block. */
public interface BlockState {
}
