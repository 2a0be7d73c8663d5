package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Stand-in of the Bukkit API (stubs/): the base class of a plug-in's main class. */
public abstract class JavaPlugin implements Plugin {
	private final FileConfiguration config = new YamlConfiguration();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private Server server;
	private PluginDescriptionFile description;

	public JavaPlugin() {
	}

	/** Called by the server that loaded the plug-in, before it is enabled. */
	public final void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
		for (String name : description.getCommands().keySet()) {
			commands.put(name.toLowerCase(), new PluginCommand(name));
		}
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	/**
	 * This config is never loaded from config.yml, unlike Bukkit, whose getConfig reads the data
	 * folder's config.yml on first call.
	 */
	public FileConfiguration getConfig() {
		return config;
	}

	public Server getServer() {
		return server;
	}

	/**
	 * Only the bare lowercased name matches here, not Bukkit's "plugin:command" fallback.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}
}
