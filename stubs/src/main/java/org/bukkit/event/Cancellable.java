// Stand-in of the server API, not a Minecraft server: an event whose action the server applies only
// when no handler cancelled it.
package org.bukkit.event;

public abstract class Cancellable extends Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
