package org.bukkit.scheduler;

/** Stand-in of the Bukkit API (stubs/): a scheduled task. */
public interface BukkitTask {
}
