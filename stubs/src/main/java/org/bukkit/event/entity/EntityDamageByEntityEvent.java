// Stand-in of the server API, not a Minecraft server: one entity is about to hurt another.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class EntityDamageByEntityEvent extends Cancellable {

    private final LivingEntity damager;
    private final LivingEntity entity;

    public EntityDamageByEntityEvent(LivingEntity damager, LivingEntity entity) {
        this.damager = damager;
        this.entity = entity;
    }

    public LivingEntity getDamager() {
        return damager;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
