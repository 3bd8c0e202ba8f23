/*
 * Tracks which players are runners, hunters or spectators by UUID and mirrors that on three
 * colored teams of the server's main scoreboard, matched by player name. Every add method first
 * calls removeFromAllTeams, so a UUID sits in at most one set. The scoreboard teams change only
 * for players who are online at the call, since an offline UUID resolves to no player and so to no
 * name. The lock flag is only stored and reported here; nothing in this class checks it.
 */
package gg.norvora.arkamanhunt.managers;

import gg.norvora.arkamanhunt.ArkaManhunt;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class TeamManager {
    
    private final ArkaManhunt plugin;
    private final Set<UUID> runners = new HashSet<>();
    private final Set<UUID> hunters = new HashSet<>();
    private final Set<UUID> spectators = new HashSet<>();
    private boolean teamsLocked = false;
    /**
     * The main scoreboard, not the sidebar board built by ScoreboardManager; teams belong to a
     * single scoreboard, so these colors show only to players viewing the main one.
     */
    private Scoreboard scoreboard;
    private Team runnerTeam;
    private Team hunterTeam;
    private Team spectatorTeam;
    
    public TeamManager(ArkaManhunt plugin) {
        this.plugin = plugin;
        setupScoreboardTeams();
    }
    
    private void setupScoreboardTeams() {
        scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        
        // Create or get runner team
        runnerTeam = scoreboard.getTeam("runnerTeam");
        if (runnerTeam == null) {
            runnerTeam = scoreboard.registerNewTeam("runnerTeam");
        }
        // Color and prefix are set again even on a reused team, overwriting any earlier values.
        runnerTeam.setColor(ChatColor.BLUE);
        runnerTeam.setPrefix(ChatColor.BLUE + "");
        
        // Create or get hunter team
        hunterTeam = scoreboard.getTeam("hunterTeam");
        if (hunterTeam == null) {
            hunterTeam = scoreboard.registerNewTeam("hunterTeam");
        }
        hunterTeam.setColor(ChatColor.RED);
        hunterTeam.setPrefix(ChatColor.RED + "");
        
        // Create or get spectator team
        spectatorTeam = scoreboard.getTeam("spectatorTeam");
        if (spectatorTeam == null) {
            spectatorTeam = scoreboard.registerNewTeam("spectatorTeam");
        }
        spectatorTeam.setColor(ChatColor.GRAY);
        spectatorTeam.setPrefix(ChatColor.GRAY + "");
    }
    
    public void addRunner(UUID uuid) {
        // Clears any previous role first, so moving a hunter to runner leaves them only in
        // runners.
        removeFromAllTeams(uuid);
        runners.add(uuid);
        
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            runnerTeam.addEntry(player.getName());
        }
    }
    
    public void addHunter(UUID uuid) {
        removeFromAllTeams(uuid);
        hunters.add(uuid);
        
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            hunterTeam.addEntry(player.getName());
        }
    }
    
    public void addSpectator(UUID uuid) {
        removeFromAllTeams(uuid);
        spectators.add(uuid);
        
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            spectatorTeam.addEntry(player.getName());
        }
    }
    
    private void removeFromAllTeams(UUID uuid) {
        runners.remove(uuid);
        hunters.remove(uuid);
        spectators.remove(uuid);
        
        // Removes the name from all three teams without checking membership; removing an absent
        // entry just returns false and changes nothing.
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            runnerTeam.removeEntry(player.getName());
            hunterTeam.removeEntry(player.getName());
            spectatorTeam.removeEntry(player.getName());
        }
    }
    
    public void removeRunner(UUID uuid) {
        // Unlike removeFromAllTeams, this touches only the runner role, so a UUID that is a hunter
        // or spectator keeps that role.
        runners.remove(uuid);

        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            runnerTeam.removeEntry(player.getName());
        }
    }

    public String getTeamRole(UUID uuid) {
        // Checks runner, then hunter, then spectator; null means the UUID has no role.
        if (runners.contains(uuid)) return "runner";
        if (hunters.contains(uuid)) return "hunter";
        if (spectators.contains(uuid)) return "spectator";
        return null;
    }
    
    public boolean isRunner(UUID uuid) {
        return runners.contains(uuid);
    }
    
    public boolean isHunter(UUID uuid) {
        return hunters.contains(uuid);
    }
    
    public boolean isSpectator(UUID uuid) {
        return spectators.contains(uuid);
    }
    
    public void lockTeams() {
        teamsLocked = true;
    }
    
    public void unlockTeams() {
        teamsLocked = false;
    }
    
    public boolean areTeamsLocked() {
        return teamsLocked;
    }
    
    public void clearAllTeams() {
        runners.clear();
        hunters.clear();
        spectators.clear();
        
        // Clears every name on these teams, including names left behind for players who were
        // offline when their UUID was moved to another role.
        runnerTeam.getEntries().forEach(runnerTeam::removeEntry);
        hunterTeam.getEntries().forEach(hunterTeam::removeEntry);
        spectatorTeam.getEntries().forEach(spectatorTeam::removeEntry);
    }
    
    public Set<UUID> getRunners() {
        // Returns a copy, so callers can iterate over it or change it without affecting the stored
        // roles.
        return new HashSet<>(runners);
    }
    
    public Set<UUID> getHunters() {
        return new HashSet<>(hunters);
    }
    
    public Set<UUID> getSpectators() {
        return new HashSet<>(spectators);
    }
}
