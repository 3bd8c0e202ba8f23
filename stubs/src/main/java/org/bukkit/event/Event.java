// Stand-in of the server API, not a Minecraft server: what the server tells its listeners.
package org.bukkit.event;

public abstract class Event {
}
