/*
 * Holds the animated sign definitions read from the Signs config section and the sign blocks in
 * the world that use them. addSignBlock creates a block from a definition found by name, and the
 * block can later be found by UUID or by block location. removeByUUID and disable call end on a
 * block before dropping it or shutting down. Both collections are copy-on-write sets, so each loop
 * here walks a snapshot and still works while entries are added or removed.
 */
package me.stst.animatedsigns.main;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public class SignManager {

	/**
	 * Entries are deduplicated by equals, so the same block object is stored only once.
	 */
	private CopyOnWriteArraySet<AnimatedSignBlock> signBlocks = new CopyOnWriteArraySet<>();
	private CopyOnWriteArraySet<AnimatedSign> signs = new CopyOnWriteArraySet<>();

	public SignManager(FileConfiguration config) {
		readFromConfig(config);
	}

	private void readFromConfig(FileConfiguration config) {
		Set<String> signNames = config.getConfigurationSection("Signs").getKeys(false);
		for(String s : signNames) {
			String actPath = "Signs."+s;
			boolean correct = true;
			HashMap<Integer,SignLine> lines = new HashMap<>();
			// Line indices 0 to 3 map to config keys "1" to "4". A sign whose list comes back empty,
			// as a missing key gives it, is logged and skipped entirely.
			for(int i=0; i<4; i++) {
				List<String> strings = readLines(i, config, actPath);
				if(!strings.isEmpty()) {
					lines.put(i, new SignLine(strings));
				} else {
					correct = false;
					Main.getPlugin().getLogger().warning("Incorrect animated sign "+s);
					break;
				}
			}
			// A definition is kept only when all four line lists were read; its interval and
			// actions come from keys beside those lists.
			if(correct)
				signs.add(new AnimatedSign(s, lines, config.getInt(actPath+".interval"), config.getStringList(actPath+".actions")));
		}
	}

	private List<String> readLines(int index, FileConfiguration config, String path) {
		return config.getStringList(path + "."+Integer.toString(index+1));
	}

	public AnimatedSign getSignByName(String name) {
		AnimatedSign ret = null;
		// Linear search that returns the first definition whose name matches exactly, case
		// included, or null when none does.
		for(AnimatedSign sign : signs) {
			if(sign.getName().equals(name)) {
				ret = sign;
				break;
			}
		}
		return ret;
	}

	public void disable() {
		for(AnimatedSignBlock block : signBlocks) {
			block.end();
		}
	}

	/**
	 * Returns 0 after adding a new block and 1 when no definition has that name, the codes
	 * onSignChange switches on.
	 */
	public int addSignBlock(Location location, String name) {
		int ret = 0;
		AnimatedSign animatedSign = getSignByName(name);
		if(animatedSign!=null) {
			signBlocks.add(animatedSign.getNewAnimatedSignBlock(location));
		} else {
			ret = 1;
		}
		return ret;
	}
	
	/**
	 * Same return codes as the other overload, but the block is created with the given UUID.
	 */
	public int addSignBlock(Location location, String name, UUID uuid) {
		int ret = 0;
		AnimatedSign animatedSign = getSignByName(name);
		if(animatedSign!=null) {
			signBlocks.add(animatedSign.getNewAnimatedSignBlock(location, uuid));
		} else {
			ret = 1;
		}
		return ret;
	}

	protected CopyOnWriteArraySet<AnimatedSignBlock> getSignBlocks() {		
		return signBlocks;
	}

	public AnimatedSignBlock getByUUID(UUID uuid) {
		AnimatedSignBlock ret = null;
		for(AnimatedSignBlock block : signBlocks) {
			if(block.getUuid().equals(uuid)) {
				ret = block;
				break;
			}
		}
		return ret;
	}


	public AnimatedSignBlock getByLocation(Location location) {
		AnimatedSignBlock ret = null;
		for(AnimatedSignBlock block : signBlocks) {
			if(locationEquals(location, block.getLocation())) {
				ret = block;
				break;
			}
		}
		return ret;		
	}

	/**
	 * end is called before removal so the block stops before it leaves the set; false means no
	 * block has that id.
	 */
	public boolean removeByUUID(UUID uuid) {
		for(AnimatedSignBlock block : signBlocks) {
			if(block.getUuid().equals(uuid)) {
				block.end();
				signBlocks.remove(block);
				return true;
			}
		}
		return false;	
	}

	/**
	 * Compares the world and the block coordinates, so x 10.2 and x 10.9 both match block 10.
	 */
	public static boolean locationEquals(Location l1 , Location l2) {
		boolean ret = true;
		if(l1.getBlockX()!=l2.getBlockX()) ret = false;
		if(ret && l1.getBlockY()!=l2.getBlockY()) ret = false;
		if(ret && l1.getBlockZ()!=l2.getBlockZ()) ret = false;
		// The world is compared only after all three block coordinates match.
		if(ret && !l1.getWorld().equals(l2.getWorld())) ret = false;
		return ret;
	}
}
