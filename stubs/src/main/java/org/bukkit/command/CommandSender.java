package org.bukkit.command;

/** Stand-in of the Bukkit API (stubs/): whoever runs a command. */
public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String name);

	String getName();
}
