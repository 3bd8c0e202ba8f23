/*
 * Builds and maintains a sidebar scoreboard that shows game time, the grace countdown and the
 * hunter and runner counts. createScoreboard must run first: it makes a fresh scoreboard and
 * objective, draws zeroed values and attaches the board to everyone online. Until then, and after
 * removeScoreboard, updateScoreboard and applyToPlayer do nothing. Each update clears every entry
 * and redraws six lines through setScore, which keeps each line's text in a team prefix keyed by
 * its score.
 */
package gg.norvora.arkamanhunt.managers;

import gg.norvora.arkamanhunt.ArkaManhunt;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardManager {
    
    private final ArkaManhunt plugin;
    /**
     * Null before createScoreboard and after removeScoreboard; the update, apply and remove
     * methods check it before use.
     */
    private Scoreboard gameScoreboard;
    private Objective objective;
    
    public ScoreboardManager(ArkaManhunt plugin) {
        this.plugin = plugin;
    }
    
    @SuppressWarnings("deprecation")
    public void createScoreboard() {
        org.bukkit.scoreboard.ScoreboardManager manager = Bukkit.getScoreboardManager();
        gameScoreboard = manager.getNewScoreboard();
        
        objective = gameScoreboard.registerNewObjective("manhunt", Criteria.DUMMY,
            ChatColor.GOLD + "" + ChatColor.BOLD + "Arka Manhunt");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        
        // Draws the full layout at once, so players see every line before the first real update
        // arrives.
        updateScoreboard(0, 0, 0, 0);
        
        // Apply scoreboard to all online players
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.setScoreboard(gameScoreboard);
        }
    }
    
    public void updateScoreboard(int runnerCount, int hunterCount, int graceTimeLeft, int gameTime) {
        if (gameScoreboard == null || objective == null) return;
        
        // Remove old scores
        for (String entry : gameScoreboard.getEntries()) {
            gameScoreboard.resetScores(entry);
        }
        
        String timeFormatted = formatTime(gameTime);
        // A value of zero or below shows ENDED; for example, 30 shows "30s".
        String graceStatus = graceTimeLeft > 0 ? graceTimeLeft + "s" : ChatColor.GREEN + "ENDED";
        
        // Lines count down from score 8 to 3, and the sidebar sorts by descending score, so they
        // appear top to bottom in this order.
        int line = 8;
        setScore(ChatColor.GRAY + " ", line--);
        setScore(ChatColor.YELLOW + "Game Time: " + ChatColor.WHITE + timeFormatted, line--);
        setScore(ChatColor.YELLOW + "Grace: " + ChatColor.WHITE + graceStatus, line--);
        setScore(ChatColor.YELLOW + "Hunters: " + ChatColor.RED + hunterCount, line--);
        setScore(ChatColor.YELLOW + "Runners: " + ChatColor.BLUE + runnerCount, line--);
        setScore(ChatColor.GRAY + "  ", line--);
    }
    
    private void setScore(String text, int score) {
        // Teams are keyed by the line's score, so a changed text reuses its line's team.
        Team team = gameScoreboard.getTeam("line" + score);
        if (team == null) {
            team = gameScoreboard.registerNewTeam("line" + score);
        }
        
        // The entry is the color code at this score's index, so each line gets a distinct,
        // invisible entry name while its visible text lives in the team prefix; scores 3 to 8 stay
        // within the ChatColor range.
        String entry = ChatColor.values()[score].toString();
        if (!team.hasEntry(entry)) {
            team.addEntry(entry);
        }
        team.setPrefix(text);
        
        objective.getScore(entry).setScore(score);
    }
    
    private String formatTime(int seconds) {
        int minutes = seconds / 60;
        int secs = seconds % 60;
        // Minutes are not wrapped into hours: 3725 seconds gives 62 and 5, shown as "62:05".
        return String.format("%02d:%02d", minutes, secs);
    }
    
    public void removeScoreboard() {
        if (gameScoreboard == null) return;
        
        // Remove from all players
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Players who have since switched to another scoreboard keep it.
            if (player.getScoreboard().equals(gameScoreboard)) {
                player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
            }
        }
        
        // Unregister objective BEFORE clearing scoreboard
        if (objective != null) {
            objective.unregister();
            objective = null;
        }
        
        gameScoreboard = null;
    }
    
    public void cleanup() {
        removeScoreboard();
    }
    
    // Method to apply scoreboard to a specific player
    public void applyToPlayer(Player player) {
        if (gameScoreboard != null) {
            player.setScoreboard(gameScoreboard);
        }
    }
}
