// Stand-in of the server API, not a Minecraft server: the meta of a compass.
package org.bukkit.inventory.meta;

public class CompassMeta extends ItemMeta {
}
