/*
 * Plugin entry point that creates one instance of each manager when the server enables it, and
 * hands those same instances to the command executors and the game listener. All of them therefore
 * read and change shared team, reconnect, scoreboard and game state. On shutdown it stops a
 * running game before clearing scoreboards. The getters expose the same instances to any code that
 * holds the plugin.
 */
package gg.norvora.arkamanhunt;

import gg.norvora.arkamanhunt.commands.HunterCommand;
import gg.norvora.arkamanhunt.commands.ManhuntCommand;
import gg.norvora.arkamanhunt.commands.ReconnectCommand;
import gg.norvora.arkamanhunt.commands.RunnerCommand;
import gg.norvora.arkamanhunt.listeners.GameListener;
import gg.norvora.arkamanhunt.managers.CompassTracker;
import gg.norvora.arkamanhunt.managers.GameManager;
import gg.norvora.arkamanhunt.managers.ReconnectManager;
import gg.norvora.arkamanhunt.managers.ScoreboardManager;
import gg.norvora.arkamanhunt.managers.TeamManager;

import org.bukkit.plugin.java.JavaPlugin;

public final class ArkaManhunt extends JavaPlugin {

    private GameManager gameManager;
    private TeamManager teamManager;
    private ScoreboardManager scoreboardManager;
    private ReconnectManager reconnectManager;
    private CompassTracker compassTracker;

    @Override
    public void onEnable() {
        // Save default config
        saveDefaultConfig();

        // Initialize managers
        teamManager = new TeamManager(this);
        reconnectManager = new ReconnectManager(this);
        scoreboardManager = new ScoreboardManager(this);
        compassTracker = new CompassTracker(this);
        // GameManager is built last because it takes the other four managers; building it earlier
        // would hand it null references.
        gameManager = new GameManager(this, teamManager, scoreboardManager, reconnectManager, compassTracker);

        // Register commands
        registerCommands();

        // Register listeners
        getServer().getPluginManager().registerEvents(
                new GameListener(this, gameManager, teamManager, reconnectManager),
                this
        );

        getLogger().info("Arka Manhunt has been enabled!");
    }

    /**
     * The null checks cover an onEnable that threw before a manager field was assigned. The game
     * is stopped before the scoreboards are cleaned up.
     */
    @Override
    public void onDisable() {
        // Stop the game if it's running
        if (gameManager != null && gameManager.isGameRunning()) {
            gameManager.stopGame();
        }

        // Clear scoreboards
        if (scoreboardManager != null) {
            scoreboardManager.cleanup();
        }

        getLogger().info("Arka Manhunt has been disabled!");
    }

    /**
     * This must run after gameManager, teamManager and reconnectManager are assigned, because each
     * executor keeps the references it receives here. Each name must be declared in the plugin
     * descriptor, since getCommand returns null for an unknown name.
     */
    private void registerCommands() {
        // Register command executors
        getCommand("runner").setExecutor(new RunnerCommand(gameManager, teamManager));
        getCommand("hunter").setExecutor(new HunterCommand(gameManager, teamManager));
        getCommand("manhunt").setExecutor(new ManhuntCommand(gameManager, teamManager));
        getCommand("reconnect").setExecutor(new ReconnectCommand(gameManager, reconnectManager, teamManager));
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public TeamManager getTeamManager() {
        return teamManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ReconnectManager getReconnectManager() {
        return reconnectManager;
    }

    public CompassTracker getCompassTracker() {
        return compassTracker;
    }
}
