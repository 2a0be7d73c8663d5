package org.bukkit.command;

/** Stand-in of the Bukkit API (stubs/): the server console. */
public interface ConsoleCommandSender extends CommandSender {
}
