// Stand-in of the server API, not a Minecraft server: a task the server runs every period ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private long nextTick;
    private long period;
    private boolean cancelled;

    /**
     * A delay below 1, like 0, runs on the next tick.
     */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        Server server = Bukkit.getServer();
        this.period = Math.max(1, period);
        this.nextTick = server.getCurrentTick() + Math.max(1, delay);
        server.schedule(this);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Called by the server each tick: runs the task when it is due.
     */
    public void tick(long currentTick) {
        if (!cancelled && currentTick >= nextTick) {
            nextTick += period;
            run();
        }
    }
}
