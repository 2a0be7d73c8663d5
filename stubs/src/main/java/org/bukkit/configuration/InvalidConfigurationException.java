package org.bukkit.configuration;

/** Stand-in of the Bukkit API (stubs/): a configuration that can't be read. */
public class InvalidConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(String message) {
		super(message);
	}
}
