package me.stst.placeholders.replacer;

import org.bukkit.entity.Player;

/**
 * Stand-in (stubs/) of the placeholder library's PlaceholderReplacer, which is another product: it
 * knows the one placeholder %player%, the player's name.
 */
public class PlaceholderReplacer {

	/** The flag of the library's constructor; the stand-in has no use for it. */
	public PlaceholderReplacer(boolean flag) {
	}

	public String replaceString(String text, Player player) {
		return text.replace("%player%", player.getName());
	}
}
