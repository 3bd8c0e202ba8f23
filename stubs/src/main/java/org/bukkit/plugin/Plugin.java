// Stand-in of the server API, not a Minecraft server: a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
