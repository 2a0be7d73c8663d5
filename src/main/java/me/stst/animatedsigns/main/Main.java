/*
 * Plugin entry point that loads config.yml, builds the shared services and exposes them through
 * static getters used by the listeners, messages and sign classes. onEnable fills these statics in
 * a fixed order: effect parser and placeholder replacer, config file, SignManager, messages, event
 * listener, DataManager, command executor and finally the delay settings. onDisable ends the sign
 * blocks and then the data manager. Because every getter reads a static field, callers see null or
 * the initial values until onEnable has set them.
 */
package me.stst.animatedsigns.main;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import me.stst.animatedsigns.effects.EffectParser;
import me.stst.placeholders.replacer.PlaceholderReplacer;

import org.apache.commons.io.FileUtils;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static PlaceholderReplacer replacer;
	private static Plugin plugin;
	private static SignManager signManager;
	private static int updateRadius = 10;
	private static boolean isEventsReg = false;
	private static DataManager dataManager;
	private static EffectParser parser;
	private static BlackList blackList = new BlackList();

	private static boolean isDelay = false; 
	private static long joinDelay;
	private static long teleportDelay;

	public Main() {
		// The static plugin reference is set at construction, so Messages and SignManager can log
		// through it while onEnable runs.
		plugin = this;
	}

	@Override
	public void onEnable() {
		super.onEnable();
		parser = new EffectParser();
		replacer = new PlaceholderReplacer(true);

		//load config		
		File config = new File("plugins/AnimatedSigns/config.yml");		
		// On first run the bundled /config.yml resource is copied to
		// plugins/AnimatedSigns/config.yml; a failed copy is only logged and loading is still
		// attempted.
		if(!config.exists()) {
			getLogger().info("Coping default config");
			URL input = this.getClass().getResource("/config.yml");
			try {
				FileUtils.copyURLToFile(input, config);
			} catch (IOException e) {				
				e.printStackTrace();
				getLogger().warning("Error while copying config");
			}
		}

		// Load failures are printed and startup goes on with whatever the configuration holds.
		try {
			getLogger().info("Loading config");
			getConfig().load(config);
		} catch (IOException e) {			
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {			
			e.printStackTrace();
		}

		signManager = new SignManager(getConfig());
		updateRadius = getConfig().getInt("Settings.sign_update_radius");
		//init messages
		Messages.readMessagesFromConfig(getConfig());
		
		//register events
		if(!isEventsReg) {
			// The static flag keeps a second onEnable in the same class loading from registering
			// another Listeners instance, which would handle each event twice.
			getServer().getPluginManager().registerEvents(new Listeners(), this);
			isEventsReg = true;
		}	
		dataManager = new DataManager(getConfig().getLong("Settings.save_interval"));
		dataManager.read();
		getCommand("animatedsigns").setExecutor(new CommadExecutor());
		
		// Delays are read last, so until this point the join and teleport handlers see isDelay as
		// false.
		isDelay = getConfig().getBoolean("Settings.use_delays");
		joinDelay = getConfig().getLong("Settings.join_delay");
		teleportDelay = getConfig().getLong("Settings.teleport_delay");
		
	}	

	@Override
	public void onDisable() {	
		super.onDisable();
		signManager.disable();
		dataManager.disable();
	}

	public static PlaceholderReplacer getReplacer() {
		return replacer;
	}

	public static Plugin getPlugin() {
		return plugin;
	}

	public static SignManager getSignManager() {
		return signManager;
	}

	public static int getUpdateRadius() {
		return updateRadius;
	}

	public static EffectParser getParser() {
		return parser;
	}

	public static BlackList getBlackList() {
		return blackList;
	}

	public static boolean isDelay() {
		return isDelay;
	}

	public static long getJoinDelay() {
		return joinDelay;
	}

	public static long getTeleportDelay() {
		return teleportDelay;
	}
	
}
