/*
 * Chat messages loaded from the config's Messages section, one text per enum constant. sendMessage
 * puts the PREFIX text in front of the message and translates '&' colour codes before sending.
 */
package me.stst.animatedsigns.main;

import java.util.HashMap;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public enum Messages {
	PREFIX, RELOAD, NO_PERMISSION, SIGN_CREATED, UNKNOWN_SIGN, UNKNOWN_ARGUMENT, INGAME_ONLY, SIGN_LIST, TO_FEW_ARGS, SIGN_DELETED, SIGN_TELEPORTED, INVALID_UUID;
	private static HashMap<Messages,String> messageDB = new HashMap<>();
	
	public void sendMessage(CommandSender sender) {		
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
				messageDB.get(PREFIX)+messageDB.get(this)));				
	}
	
	public static void readMessagesFromConfig(FileConfiguration config) {
		// Config keys must match constant names exactly, for example SIGN_CREATED; other keys are
		// logged and skipped, and a repeated load overwrites entries but never clears old ones.
		Set<String> messages = config.getConfigurationSection("Messages").getKeys(false);
		for(String s : messages) {
			try {
				messageDB.put(Messages.valueOf(s), config.getString("Messages."+s));
			} catch (IllegalArgumentException ex) {
				Main.getPlugin().getLogger().warning("Unknown message "+s);
			}			
		}
	}

	public static HashMap<Messages, String> getMessageDB() {
		return messageDB;
	}
	
}
