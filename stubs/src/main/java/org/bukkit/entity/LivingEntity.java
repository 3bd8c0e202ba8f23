// Stand-in of the server API, not a Minecraft server: a living entity, with the player who killed it.
package org.bukkit.entity;

public class LivingEntity {

    private Player killer;

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
