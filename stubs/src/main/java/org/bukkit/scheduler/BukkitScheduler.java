package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in of the Bukkit API (stubs/): runs tasks on the server's main thread. */
public interface BukkitScheduler {
	/** Runs the task at the next tick. */
	BukkitTask runTask(Plugin plugin, Runnable task);

	/** Runs the task after that many ticks of 50 ms. */
	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
