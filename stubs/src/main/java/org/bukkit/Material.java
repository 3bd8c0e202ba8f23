// Stand-in of the server API, not a Minecraft server: the one item type the plug-in uses.
package org.bukkit;

public enum Material {
    COMPASS
}
