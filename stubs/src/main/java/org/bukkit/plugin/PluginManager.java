package org.bukkit.plugin;

import org.bukkit.event.Listener;

/** Stand-in of the Bukkit API (stubs/): where plug-ins register their listeners. */
public interface PluginManager {
	void registerEvents(Listener listener, Plugin plugin);
}
