package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in of the Bukkit API (stubs/): a player is teleported. */
public class PlayerTeleportEvent {
	private final Player player;

	public PlayerTeleportEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
