// Stand-in of the server API, not a Minecraft server: a class holding @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
