/*
 * Bukkit event handlers that tie placed signs to configured animations and apply player delays.
 * Writing a "[asign:<name>]" marker on a sign registers the block with the shared SignManager from
 * Main and tells the player the result. Right-clicking a registered sign forces a redraw and runs
 * its actions for that player. Teleports and joins put the player on Main's BlackList for the
 * configured time, but only while delays are enabled.
 */
package me.stst.animatedsigns.main;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Listeners implements Listener {

	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		Player player = event.getPlayer();
		// Without the create permission the lines stay as typed and nothing is registered.
		if(player!=null && player.hasPermission("animatedsigns.create")) {
			// matches a "[asign:<name>]" marker and captures the sign name
			Pattern pattern = Pattern.compile("\\[asign:([^\\]]*)\\]");
			for(String s : event.getLines()) {
				Matcher matcher = pattern.matcher(s);
				if(matcher.find()) {
					String sign = matcher.group(1);
					int exitc = Main.getSignManager().addSignBlock(event.getBlock().getLocation(), sign);
					// addSignBlock returns 0 when a sign with that name is configured and 1 when
					// none is; no other code is handled, so any other value sends no message.
					switch (exitc) {
					case 0:
						Messages.SIGN_CREATED.sendMessage(player);
						break;
					case 1:
						Messages.UNKNOWN_SIGN.sendMessage(player);
						break;
					}
					// Only the first line that holds a marker is used, so a second marker on the
					// same sign is ignored.
					break;
				}			
			}		
		}		
	}

	@EventHandler
	@SuppressWarnings("deprecation")
	public void onSignClick(PlayerInteractEvent event) {
		if(event.hasBlock() && event.getClickedBlock().getState() instanceof Sign) {
			Sign sign = (Sign) event.getClickedBlock().getState();
			Pattern pattern = Pattern.compile("[asign:*]");
			for(String s : sign.getLines()) {
				Matcher matcher = pattern.matcher(s);
				if(matcher.find()) {
					AnimatedSignBlock block = Main.getSignManager().getByLocation(event.getClickedBlock().getLocation());
					// Whether the sign is animated is settled by the location lookup; a sign that
					// isn't registered leaves the event uncancelled and keeps its normal click
					// behaviour.
					if(block!=null) {
						event.setCancelled(true);
						block.doInstantSignUpdate();
						block.executeActions(event.getPlayer());
					}
					break;
				}			
			}
		}			
	}
	
	@EventHandler
	public void onTeleport(PlayerTeleportEvent event) {
		if(Main.isDelay()) Main.getBlackList().addToBlackList(event.getPlayer(), Main.getTeleportDelay());
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		if(Main.isDelay()) Main.getBlackList().addToBlackList(event.getPlayer(), Main.getJoinDelay());
	}
}
