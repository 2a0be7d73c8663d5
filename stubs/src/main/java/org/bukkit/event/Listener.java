package org.bukkit.event;

/** Stand-in of the Bukkit API (stubs/): a holder of event handlers. */
public interface Listener {
}
