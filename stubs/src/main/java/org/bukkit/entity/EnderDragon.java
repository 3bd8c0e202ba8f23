// Stand-in of the server API, not a Minecraft server: the Ender Dragon.
package org.bukkit.entity;

public class EnderDragon extends LivingEntity {
}
