package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in of the Bukkit API (stubs/): a player clicks, here always on a block. */
public class PlayerInteractEvent {
	private final Player player;
	private final Block clickedBlock;
	private boolean cancelled;

	public PlayerInteractEvent(Player player, Block clickedBlock) {
		this.player = player;
		this.clickedBlock = clickedBlock;
	}

	public boolean hasBlock() {
		return clickedBlock != null;
	}

	public Block getClickedBlock() {
		return clickedBlock;
	}

	@Deprecated
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public Player getPlayer() {
		return player;
	}
}
