package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** Stand-in of the Bukkit API (stubs/): an online player, implemented by standin.StandInServer. */
public interface Player extends CommandSender {
	UUID getUniqueId();

	Location getLocation();

	/** Fires a PlayerTeleportEvent, as any teleport does. */
	boolean teleport(Location location);

	void sendSignChange(Location location, String[] lines);

	boolean performCommand(String command);
}
