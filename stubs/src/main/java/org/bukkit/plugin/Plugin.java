package org.bukkit.plugin;

import java.util.logging.Logger;

/** Stand-in of the Bukkit API (stubs/): a plug-in. */
public interface Plugin {
	void onEnable();

	void onDisable();

	Logger getLogger();

	PluginDescriptionFile getDescription();
}
