/*
 * Handles /animatedsigns and its subcommands reload, list, teleport, delete and scanblocks, each
 * behind its own permission; with no arguments it shows the plugin version. list sends one
 * clickable row per sign block, and its buttons run the teleport and delete subcommands with the
 * block's UUID. scanblocks registers existing signs near the player by passing them to the same
 * listener that handles newly written signs.
 */
package me.stst.animatedsigns.main;

import java.util.UUID;

import me.stst.animatedsigns.fanciful.FancyMessage;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;

public class CommadExecutor implements CommandExecutor {

    /**
     * Always returns true, so the server never prints the command's usage text; the subcommand is
     * matched case-sensitively, so "Reload" counts as an unknown argument.
     */
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        if (command.getName().equalsIgnoreCase("animatedsigns")) {
            if (args.length > 0) {
                switch (args[0]) {
                    case "reload":
                        if (sender.hasPermission("animatedsigns.reload")) {
                            // Calls the plugin's disable handler and then its enable handler
                            // directly, in that order.
                            Main.getPlugin().onDisable();
                            Main.getPlugin().onEnable();
                            Messages.RELOAD.sendMessage(sender);
                        } else {
                            Messages.NO_PERMISSION.sendMessage(sender);
                        }
                        break;
                    case "list":
                        if (sender.hasPermission("animatedsigns.list")) {
                            Messages.SIGN_LIST.sendMessage(sender);
                            // Builds one line per sign block: [T] runs the teleport subcommand and
                            // [X] the delete subcommand with the block's UUID, followed by the
                            // sign name in gray.
                            for (AnimatedSignBlock block : Main.getSignManager().getSignBlocks()) {
                                new FancyMessage("[T]").color(ChatColor.GOLD)
                                        .tooltip(ChatColor.GOLD + "Click to teleport to this sign")
                                        .command("/animatedsigns teleport " + block.getUuid().toString())
                                        .then("[X]").color(ChatColor.DARK_RED)
                                        .tooltip(ChatColor.DARK_RED + "Click to delete this sign")
                                        .command("/animatedsigns delete " + block.getUuid().toString())
                                        .then("  " + block.getName()).color(ChatColor.GRAY)
                                        .send(sender);
                            }
                        } else {
                            Messages.NO_PERMISSION.sendMessage(sender);
                        }
                        break;
                    case "teleport":
                        // The sender is later cast to Player, so any other sender is turned away first.
                        if (!(sender instanceof Player)) {
                            Messages.INGAME_ONLY.sendMessage(sender);
                        } else {
                            if (sender.hasPermission("animatedsigns.teleport")) {
                                if (args.length > 1) {
                                    try {
                                        // A malformed UUID throws IllegalArgumentException and is
                                        // reported; a well-formed UUID with no block sends no
                                        // message.
                                        AnimatedSignBlock block = Main.getSignManager().getByUUID(UUID.fromString(args[1]));
                                        if (block != null) {
                                            ((Player) sender).teleport(block.getLocation());
                                            Messages.SIGN_TELEPORTED.sendMessage(sender);
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        Messages.INVALID_UUID.sendMessage(sender);
                                    }
                                } else {
                                    Messages.TO_FEW_ARGS.sendMessage(sender);
                                }
                            } else {
                                Messages.NO_PERMISSION.sendMessage(sender);
                            }
                        }
                        break;
                    case "delete":
                        // delete has no in-game check, so the console can also delete signs by
                        // UUID.
                        if (sender.hasPermission("animatedsigns.delete")) {
                            if(args.length > 1){
                                // A malformed UUID is reported instead of a deletion. An unknown UUID
                                // produces no message.
                                try {
                                    if (Main.getSignManager().removeByUUID(UUID.fromString(args[1]))) {
                                        Messages.SIGN_DELETED.sendMessage(sender);
                                    }
                                }catch (IllegalArgumentException ex){
                                    Messages.INVALID_UUID.sendMessage(sender);
                                }
                            }else{
                                Messages.TO_FEW_ARGS.sendMessage(sender);
                            }
                        } else {
                            Messages.NO_PERMISSION.sendMessage(sender);
                        }
                        break;
                    case "scanblocks":
                        // The sender is later cast to Player, so any other sender is turned away first.
                        if(!(sender instanceof Player)){
                            Messages.INGAME_ONLY.sendMessage(sender);
                        }else{
                            if(sender.hasPermission("animatedsigns.scanblocks")){
                                Location playerLoc = ((Player) sender).getLocation();
                                if(args.length > 1){
                                    try{
                                        // Scans a cube around the player's block from -size to
                                        // size-1 on each axis, so size 2 covers 4 by 4 by 4, 64
                                        // blocks. A negative number is used as its absolute value,
                                        // and a non-number is ignored without a message.
                                        int size = Math.abs(Integer.parseInt(args[1]));
                                        for(int x = (size * -1); x < size; x++){
                                            for(int y = (size * -1); y < size; y++) {
                                                for (int z = (size * -1); z < size; z++) {
                                                    Location location = new Location(playerLoc.getWorld(), playerLoc.getBlockX() + x, playerLoc.getBlockY() + y, playerLoc.getBlockZ() + z);
                                                    // Skips signs the sign manager already knows at that
                                                    // spot, so repeated scans do not register a sign
                                                    // twice.
                                                    if(location.getBlock().getState() instanceof Sign && Main.getSignManager().getByLocation(location) == null){
                                                        // Builds a SignChangeEvent with the sign's current
                                                        // text and the sender as the writer, and passes it
                                                        // straight to a fresh Listeners instead of through
                                                        // the event system.
                                                        new Listeners().onSignChange(new SignChangeEvent(location.getBlock(), (Player)sender, ((Sign) location.getBlock().getState()).getLines()));
                                                    }
                                                }
                                            }
                                        }
                                    }catch (NumberFormatException ignored){

                                    }
                                }else{
                                    Messages.TO_FEW_ARGS.sendMessage(sender);
                                }
                            }else{
                                Messages.NO_PERMISSION.sendMessage(sender);
                            }
                        }
                        break;
                    // Any other first argument, including a misspelled subcommand, gets the
                    // unknown-argument message.
                    default:
                        Messages.UNKNOWN_ARGUMENT.sendMessage(sender);
                        break;
                }
            } else {
                // Takes the version from the plugin description; the message prefix and & colour
                // codes are translated before sending.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Messages.getMessageDB().get(Messages.PREFIX) + "&7AnimatedSigns version " + Main.getPlugin().getDescription().getVersion() + " by example_author"));
            }
        }
        return true;
    }
}
