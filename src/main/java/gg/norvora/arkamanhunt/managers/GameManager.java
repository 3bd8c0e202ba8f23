/*
 * Runs one manhunt at a time. startGame checks the teams and grace period, sets the running and
 * grace flags, locks teams, records each member's role for reconnects, hands out compasses and
 * starts three repeating tasks: the grace countdown, the per-second game clock and compass
 * tracking. The flags are read by GameListener and by the tasks themselves, which cancel on their
 * next run once a flag is cleared. stopGame undoes everything that startGame set up. It is reached
 * directly or through runnersWin and huntersWin, which handleRunnerDeath triggers when the last
 * runner is eliminated.
 */
package gg.norvora.arkamanhunt.managers;

import gg.norvora.arkamanhunt.ArkaManhunt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class GameManager {
    
    private final ArkaManhunt plugin;
    private final TeamManager teamManager;
    private final ScoreboardManager scoreboardManager;
    private final ReconnectManager reconnectManager;
    private final CompassTracker compassTracker;
    
    /**
     * True from a successful startGame until stopGame.
     */
    private boolean gameRunning = false;
    /**
     * True from start until the countdown ends or the game stops; hunters are frozen while it
     * holds.
     */
    private boolean gracePeriodActive = false;
    /**
     * Grace length in seconds; a negative value makes startGame refuse to start.
     */
    private int gracePeriod = -1;
    /**
     * Seconds since start, counted by the game clock; startGame resets it to 0 and stopGame leaves
     * it as it is.
     */
    private int gameTime = 0;
    
    /**
     * Both tasks are kept so stopGame can cancel them.
     */
    private BukkitRunnable gracePeriodTask;
    private BukkitRunnable gameTimerTask;
    
    public GameManager(ArkaManhunt plugin, TeamManager teamManager, ScoreboardManager scoreboardManager, 
                       ReconnectManager reconnectManager, CompassTracker compassTracker) {
        this.plugin = plugin;
        this.teamManager = teamManager;
        this.scoreboardManager = scoreboardManager;
        this.reconnectManager = reconnectManager;
        this.compassTracker = compassTracker;
        // Read from the "grace-period" config key with a default of 60; setGracePeriod can replace
        // it later.
        this.gracePeriod = plugin.getConfig().getInt("grace-period", 60);
    }
    
    /**
     * Returns false and changes no state if any check below fails; otherwise it starts the game
     * and returns true.
     */
    public boolean startGame() {
        // Verify requirements
        List<String> missingRequirements = new ArrayList<>();
        
        if (teamManager.getRunners().isEmpty()) {
            missingRequirements.add("No runners");
        }
        
        if (teamManager.getHunters().isEmpty()) {
            missingRequirements.add("No hunters");
        }
        
        if (gracePeriod < 0) {
            missingRequirements.add("Grace period not set");
        }
        
        if (gameRunning) {
            missingRequirements.add("Game already running");
        }
        
        if (!missingRequirements.isEmpty()) {
            return false;
        }
        
        // Start the game
        gameRunning = true;
        gracePeriodActive = true;
        gameTime = 0;
        
        // Lock teams
        teamManager.lockTeams();
        
        // Save player data for reconnects
        for (UUID uuid : teamManager.getRunners()) {
            // These entries let GameListener.onPlayerJoin restore a member who leaves and rejoins.
            reconnectManager.savePlayer(uuid, "runner");
        }
        for (UUID uuid : teamManager.getHunters()) {
            reconnectManager.savePlayer(uuid, "hunter");
        }
        
        // Give hunters compasses
        giveHuntersCompasses();
        
        // Start grace period
        startGracePeriod();
        
        // Start game timer
        startGameTimer();
        
        // Start compass tracking
        compassTracker.startTracking();
        
        // Create scoreboard
        if (plugin.getConfig().getBoolean("enable-scoreboard", true)) {
            scoreboardManager.createScoreboard();
        }
        
        Bukkit.broadcastMessage(ChatColor.GOLD + "═══════════════════════════════════");
        Bukkit.broadcastMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Manhunt has started!");
        Bukkit.broadcastMessage(ChatColor.YELLOW + "Hunters will be released in " + ChatColor.RED + gracePeriod + ChatColor.YELLOW + " seconds.");
        Bukkit.broadcastMessage(ChatColor.GOLD + "═══════════════════════════════════");
        
        return true;
    }
    
    public void stopGame() {
        // Unfreeze hunters if the game ends during the grace period
        if (gracePeriodActive) {
            for (UUID uuid : teamManager.getHunters()) {
                Player hunter = Bukkit.getPlayer(uuid);
                if (hunter != null) {
                    hunter.setWalkSpeed(0.2f);
                    hunter.setFlySpeed(0.1f);
                }
            }
        }
        
        gameRunning = false;
        gracePeriodActive = false;
        
        // Cancel tasks
        if (gracePeriodTask != null) {
            // The cancelled tasks would also stop themselves on their next run, because the flags
            // are already false.
            gracePeriodTask.cancel();
        }
        if (gameTimerTask != null) {
            gameTimerTask.cancel();
        }
        
        // Stop compass tracking
        compassTracker.stopTracking();
        
        // Unlock teams
        teamManager.unlockTeams();
        
        // Clear reconnect data
        reconnectManager.clearAll();
        
        // Remove scoreboard
        scoreboardManager.removeScoreboard();
        
        Bukkit.broadcastMessage(ChatColor.RED + "Manhunt has been stopped.");
    }
    
    private void startGracePeriod() {
        gracePeriodTask = new BukkitRunnable() {
            // The length is copied when the task is created, so setGracePeriod during a countdown
            // does not change it.
            int seconds = gracePeriod;
            
            @Override
            public void run() {
                // This lets a countdown that is still scheduled after stopGame end itself.
                if (!gameRunning || !gracePeriodActive) {
                    cancel();
                    return;
                }
                
                // Freeze hunters
                for (UUID uuid : teamManager.getHunters()) {
                    Player hunter = Bukkit.getPlayer(uuid);
                    if (hunter != null) {
                        hunter.setWalkSpeed(0f);
                        hunter.setFlySpeed(0f);
                    }
                }
                
                // Countdown messages
                if (seconds == 60 || seconds == 30 || seconds == 10 || (seconds <= 5 && seconds > 0)) {
                    Bukkit.broadcastMessage(ChatColor.YELLOW + "Hunters released in: " + ChatColor.RED + seconds + "s");
                }
                
                seconds--;
                
                // With 60 seconds the task runs 61 times, for seconds 60 to 0. The run at tick
                // 1200 takes seconds to -1 and releases the hunters 60 seconds after start.
                if (seconds < 0) {
                    endGracePeriod();
                    cancel();
                }
            }
        };
        
        // A delay of 0 and a period of 20 ticks give one run per second, starting at once.
        gracePeriodTask.runTaskTimer(plugin, 0L, 20L);
    }
    
    private void endGracePeriod() {
        gracePeriodActive = false;
        
        // Unfreeze hunters
        for (UUID uuid : teamManager.getHunters()) {
            Player hunter = Bukkit.getPlayer(uuid);
            if (hunter != null) {
                hunter.setWalkSpeed(0.2f);
                hunter.setFlySpeed(0.1f);
            }
        }
        
        Bukkit.broadcastMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Hunters have been released!");
    }
    
    private void startGameTimer() {
        gameTimerTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (!gameRunning) {
                    cancel();
                    return;
                }
                
                // The first run happens at tick 0, so gameTime is already 1 after that run.
                gameTime++;
                
                // Update scoreboard
                if (plugin.getConfig().getBoolean("enable-scoreboard", true)) {
                    scoreboardManager.updateScoreboard(
                        teamManager.getRunners().size(),
                        teamManager.getHunters().size(),
                        getGracePeriodRemaining(),
                        gameTime
                    );
                }
            }
        };
        
        gameTimerTask.runTaskTimer(plugin, 0L, 20L);
    }
    
    private void giveHuntersCompasses() {
        // The same configured ItemStack is passed to every hunter's addItem.
        ItemStack compass = new ItemStack(Material.COMPASS);
        ItemMeta meta = compass.getItemMeta();
        meta.setDisplayName(ChatColor.RED + "Runner Tracker");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Points to the nearest runner");
        meta.setLore(lore);
        compass.setItemMeta(meta);
        
        for (UUID uuid : teamManager.getHunters()) {
            Player hunter = Bukkit.getPlayer(uuid);
            // Hunters offline at start get no compass here; GameListener gives one to a hunter who
            // rejoins with reconnect data.
            if (hunter != null) {
                hunter.getInventory().addItem(compass);
            }
        }
    }
    
    public void handleRunnerDeath(Player player) {
        UUID uuid = player.getUniqueId();
        
        // Move to spectator
        teamManager.removeRunner(uuid);
        teamManager.addSpectator(uuid);
        player.setGameMode(GameMode.SPECTATOR);
        
        player.sendMessage(ChatColor.RED + "You have been eliminated and are now a spectator.");
        Bukkit.broadcastMessage(ChatColor.YELLOW + "Runner " + ChatColor.BLUE + player.getName() + ChatColor.YELLOW + " has been eliminated!");
        
        // Check if all runners are dead
        if (teamManager.getRunners().isEmpty()) {
            huntersWin();
        }
    }
    
    public void runnersWin() {
        Bukkit.broadcastMessage(ChatColor.GOLD + "═══════════════════════════════════");
        Bukkit.broadcastMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "The Ender Dragon has been defeated!");
        Bukkit.broadcastMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Runners win the Manhunt!");
        Bukkit.broadcastMessage(ChatColor.GOLD + "═══════════════════════════════════");
        
        // stopGame adds its own stopped broadcast after this win banner.
        stopGame();
    }
    
    public void huntersWin() {
        Bukkit.broadcastMessage(ChatColor.GOLD + "═══════════════════════════════════");
        Bukkit.broadcastMessage(ChatColor.RED + "" + ChatColor.BOLD + "All runners have been eliminated!");
        Bukkit.broadcastMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Hunters win the Manhunt!");
        Bukkit.broadcastMessage(ChatColor.GOLD + "═══════════════════════════════════");
        
        stopGame();
    }
    
    public int getGracePeriodRemaining() {
        if (!gracePeriodActive) return 0;
        // Both counts come from the same per-second clock, whose first run already counts gameTime
        // to 1. For example, a 60-second grace period with gameTime at 15 gives 46, as the countdown.
        return gracePeriod - gameTime + 1;
    }
    
    // Getters
    public boolean isGameRunning() {
        return gameRunning;
    }
    
    public boolean isGracePeriodActive() {
        return gracePeriodActive;
    }
    
    public int getGracePeriod() {
        return gracePeriod;
    }
    
    /**
     * Affects the next startGame check and countdown; a countdown already running keeps its copied
     * value.
     */
    public void setGracePeriod(int gracePeriod) {
        this.gracePeriod = gracePeriod;
    }
    
    public int getGameTime() {
        return gameTime;
    }
}
