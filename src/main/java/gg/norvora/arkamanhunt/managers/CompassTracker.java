/*
 * A repeating Bukkit task points each online hunter's compass at the nearest online runner, for
 * hunters holding any compass. GameManager calls startTracking when a game starts and stopTracking
 * when it stops, and the task is kept in a field so that it can be cancelled. Distance is compared
 * directly within one world. Across worlds, coordinates in a world whose name contains "nether"
 * are scaled by 8 first.
 */
package gg.norvora.arkamanhunt.managers;

import gg.norvora.arkamanhunt.ArkaManhunt;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class CompassTracker {
    
    private final ArkaManhunt plugin;
    /**
     * Holds the running timer for stopTracking; null before the first start and after a stop.
     */
    private BukkitRunnable trackingTask;
    
    public CompassTracker(ArkaManhunt plugin) {
        this.plugin = plugin;
    }
    
    public void startTracking() {
        // Interval in server ticks; the default of 20 is one second at the normal 20 ticks per
        // second.
        int updateTicks = plugin.getConfig().getInt("compass-update-ticks", 20);
        
        trackingTask = new BukkitRunnable() {
            @Override
            public void run() {
                TeamManager teamManager = plugin.getTeamManager();
                
                for (UUID hunterUUID : teamManager.getHunters()) {
                    Player hunter = Bukkit.getPlayer(hunterUUID);
                    if (hunter == null) continue;
                    
                    // Check if player has compass
                    if (!hasCompass(hunter)) continue;
                    
                    // Find nearest online runner
                    Player nearestRunner = findNearestRunner(hunter, teamManager);
                    if (nearestRunner != null) {
                        // With no runner online the hunter's previous compass target stays in
                        // place.
                        hunter.setCompassTarget(nearestRunner.getLocation());
                    }
                }
            }
        };
        
        // A delay of 0 makes the first update run at once, then every updateTicks.
        trackingTask.runTaskTimer(plugin, 0L, updateTicks);
    }
    
    public void stopTracking() {
        if (trackingTask != null) {
            trackingTask.cancel();
            trackingTask = null;
        }
    }
    
    private boolean hasCompass(Player player) {
        // getContents returns null for empty slots, which is why each item is null-checked.
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == Material.COMPASS) {
                return true;
            }
        }
        return false;
    }
    
    private Player findNearestRunner(Player hunter, TeamManager teamManager) {
        Player nearest = null;
        // Starting from Double.MAX_VALUE makes the first online runner the nearest; on a tie the
        // earlier runner is kept, since the test is strict.
        double nearestDistance = Double.MAX_VALUE;
        Location hunterLoc = hunter.getLocation();
        
        for (UUID runnerUUID : teamManager.getRunners()) {
            Player runner = Bukkit.getPlayer(runnerUUID);
            if (runner == null || !runner.isOnline()) continue;
            
            Location runnerLoc = runner.getLocation();
            
            // Calculate distance accounting for dimensions
            double distance = calculateDistance(hunterLoc, runnerLoc);
            
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = runner;
            }
        }
        
        return nearest;
    }
    
    // Calculate distance accounting for dimension differences
    // Nether coordinates are multiplied by 8 for accurate stretched-world calculation
    private double calculateDistance(Location loc1, Location loc2) {
        // If in same world, use direct distance
        if (loc1.getWorld().equals(loc2.getWorld())) {
            // Bukkit's Location.distance throws IllegalArgumentException for two different worlds,
            // so only same-world pairs reach it.
            return loc1.distance(loc2);
        }
        
        // Convert coordinates for Nether (stretched world scaling)
        Location converted1 = convertLocation(loc1);
        // Example: a hunter in the overworld at (800, 64, 0) and a runner in a world named
        // "world_nether" at (100, 64, 0) convert to the same X, giving a distance of 0.
        Location converted2 = convertLocation(loc2);
        
        // Calculate distance between converted locations
        double dx = converted1.getX() - converted2.getX();
        double dy = converted1.getY() - converted2.getY();
        double dz = converted1.getZ() - converted2.getZ();
        
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
    
    // Convert location to overworld-equivalent coordinates
    // Nether: multiply by 8 (standard Minecraft Nether scaling)
    private Location convertLocation(Location loc) {
        String worldName = loc.getWorld().getName().toLowerCase();
        
        // The match is case-insensitive and Y is left unscaled; a world name without "nether",
        // such as the End, keeps its coordinates.
        if (worldName.contains("nether")) {
            // Nether: multiply coordinates by 8 for stretched-world distance
            return new Location(loc.getWorld(), 
                loc.getX() * 8, 
                loc.getY(), 
                loc.getZ() * 8);
        }
        
        // End or other dimensions: use as-is
        return loc.clone();
    }
}
