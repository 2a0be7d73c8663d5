package org.bukkit.configuration;

import java.util.Set;

/** Stand-in of the Bukkit API (stubs/): a section of a configuration. */
public interface ConfigurationSection {
	/** The keys of this section; with deep, the dotted paths below it too. */
	Set<String> getKeys(boolean deep);
}
