/*
 * Bukkit delivers server events to these handlers, which read the running and grace flags from
 * GameManager and team membership from TeamManager before acting. Runner deaths and a runner's
 * dragon kill go to GameManager, whose handleRunnerDeath, runnersWin and huntersWin can end the
 * game. The quit handler stores the leaving player's role in ReconnectManager, and the join
 * handler reads that role back, re-adds the player to the team, deletes the entry and reapplies
 * the scoreboard. Movement, block and damage handlers cancel hunter actions only while both flags
 * are set.
 */
package gg.norvora.arkamanhunt.listeners;

import gg.norvora.arkamanhunt.ArkaManhunt;
import gg.norvora.arkamanhunt.managers.GameManager;
import gg.norvora.arkamanhunt.managers.ReconnectManager;
import gg.norvora.arkamanhunt.managers.TeamManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Enforces the grace-period restrictions on hunters and ends the game on win conditions. Every
 * handler returns early while no game is running; the join handler first restores a hunter's speed.
 */
public class GameListener implements Listener {
    
    private final ArkaManhunt plugin;
    private final GameManager gameManager;
    private final TeamManager teamManager;
    private final ReconnectManager reconnectManager;
    
    public GameListener(ArkaManhunt plugin, GameManager gameManager, TeamManager teamManager, ReconnectManager reconnectManager) {
        this.plugin = plugin;
        this.gameManager = gameManager;
        this.teamManager = teamManager;
        this.reconnectManager = reconnectManager;
    }
    
    /**
     * Bukkit runs HIGHEST handlers after the lower priorities, so this sees the event late; only
     * runners are acted on, and a hunter's death is ignored here.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (!gameManager.isGameRunning()) return;
        
        Player player = event.getPlayer();
        if (teamManager.isRunner(player.getUniqueId())) {
            // Moves the runner to spectators and calls huntersWin once no runner is left.
            gameManager.handleRunnerDeath(player);
        }
    }
    
    @EventHandler
    public void onEnderDragonDeath(EntityDeathEvent event) {
        if (!gameManager.isGameRunning()) return;
        if (!(event.getEntity() instanceof EnderDragon)) return;
        
        // getKiller is null unless a player landed the kill, so a dragon killed by a hunter or by
        // the environment leaves the game running.
        Player killer = event.getEntity().getKiller();
        if (killer != null && teamManager.isRunner(killer.getUniqueId())) {
            gameManager.runnersWin();
        }
    }
    
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        if (!gameManager.isGameRunning()) return;
        if (!gameManager.isGracePeriodActive()) return;
        
        Player player = event.getPlayer();
        // This cancel works together with the zero walk and fly speed that the grace countdown
        // sets each second on every hunter.
        if (teamManager.isHunter(player.getUniqueId())) {
            // Check if actually moved (not just looked around)
            if (event.getFrom().getX() != event.getTo().getX() ||
                event.getFrom().getY() != event.getTo().getY() ||
                event.getFrom().getZ() != event.getTo().getZ()) {
                // Cancelling a move event keeps the player at the from location; because only X, Y
                // and Z are compared, yaw and pitch changes still pass.
                event.setCancelled(true);
            }
        }
    }
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (!gameManager.isGameRunning()) return;
        if (!gameManager.isGracePeriodActive()) return;
        
        Player player = event.getPlayer();
        if (teamManager.isHunter(player.getUniqueId())) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You cannot break blocks during the grace period!");
        }
    }
    
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!gameManager.isGameRunning()) return;
        if (!gameManager.isGracePeriodActive()) return;
        
        Player player = event.getPlayer();
        if (teamManager.isHunter(player.getUniqueId())) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You cannot place blocks during the grace period!");
        }
    }
    
    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!gameManager.isGameRunning()) return;
        if (!gameManager.isGracePeriodActive()) return;
        
        // Only damage whose direct source is a player entity is checked.
        if (!(event.getDamager() instanceof Player)) return;
        
        Player damager = (Player) event.getDamager();
        // Any target is covered, so a hunter in grace cannot hit a runner, a mob or another
        // hunter.
        if (teamManager.isHunter(damager.getUniqueId())) {
            event.setCancelled(true);
            damager.sendMessage(ChatColor.RED + "You cannot attack during the grace period!");
        }
    }
    
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if (!gameManager.isGameRunning()) return;
        
        Player player = event.getPlayer();
        // A null role means the player is in no team TeamManager reports, so nothing is stored.
        String role = teamManager.getTeamRole(player.getUniqueId());
        
        if (role != null) {
            // This overwrites the entry that startGame already wrote for every team member.
            reconnectManager.savePlayer(player.getUniqueId(), role);
        }
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (!gameManager.isGameRunning()) {
            // A hunter who was offline at the release or the stop is still frozen; restore the
            // normal speed.
            if (teamManager.isHunter(event.getPlayer().getUniqueId())) {
                // 0.2 and 0.1 are the Bukkit default walk and fly speeds, the same values
                // GameManager uses to release hunters.
                event.getPlayer().setWalkSpeed(0.2f);
                event.getPlayer().setFlySpeed(0.1f);
            }
            return;
        }
        
        Player player = event.getPlayer();
        // Entries come from startGame and from the quit handler, and the entry is removed below,
        // so only the first join after it was written takes this path.
        if (reconnectManager.hasReconnectData(player.getUniqueId())) {
            String role = reconnectManager.getPlayerRole(player.getUniqueId());
            
            // Restore to team
            if ("runner".equals(role)) {
                teamManager.addRunner(player.getUniqueId());
                player.sendMessage(ChatColor.GREEN + "You rejoined Manhunt as a " + 
                    ChatColor.BLUE + "Runner" + ChatColor.GREEN + ".");
            } else if ("hunter".equals(role)) {
                // The compass is built the same way as in GameManager.giveHuntersCompasses;
                // CompassTracker only checks for any compass, so the name and lore are for
                // display.
                teamManager.addHunter(player.getUniqueId());
                
                // Give a tracker compass
                ItemStack compass = new ItemStack(Material.COMPASS);
                ItemMeta meta = compass.getItemMeta();
                meta.setDisplayName(ChatColor.RED + "Runner Tracker");
                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.GRAY + "Points to the nearest runner");
                meta.setLore(lore);
                compass.setItemMeta(meta);
                player.getInventory().addItem(compass);
                
                player.sendMessage(ChatColor.GREEN + "You rejoined Manhunt as a " + 
                    ChatColor.RED + "Hunter" + ChatColor.GREEN + ".");
                
                // Restore normal speed once the grace period is over
                if (!gameManager.isGracePeriodActive()) {
                    // While grace is still active this is skipped, because the countdown task sets
                    // speed to zero for every hunter, including this one, on its next run.
                    player.setWalkSpeed(0.2f);
                    player.setFlySpeed(0.1f);
                }
            }
            
            // The entry is removed whatever the role was, including a role that matched neither
            // branch above.
            reconnectManager.removePlayer(player.getUniqueId());
            
            // Update scoreboard for reconnected player
            plugin.getScoreboardManager().applyToPlayer(player);
        }
    }
}
