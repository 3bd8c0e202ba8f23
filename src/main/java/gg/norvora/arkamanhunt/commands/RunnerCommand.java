package gg.norvora.arkamanhunt.commands;

import gg.norvora.arkamanhunt.managers.GameManager;
import gg.norvora.arkamanhunt.managers.TeamManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /runner <player>: puts an online player on the runners. Needs manhunt.admin, like
 * /manhunt. A running game locks the teams (GameManager.startGame locks them, stopGame unlocks),
 * and the lock is what this command reads.
 */
public class RunnerCommand implements CommandExecutor {

    private final TeamManager teamManager;

    public RunnerCommand(GameManager gameManager, TeamManager teamManager) {
        this.teamManager = teamManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("manhunt.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /runner <player>");
            return true;
        }

        if (teamManager.areTeamsLocked()) {
            sender.sendMessage(ChatColor.RED + "Teams are locked while a game is running!");
            return true;
        }

        // Only online players can be found; an offline name is refused.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player not found: " + args[0]);
            return true;
        }

        teamManager.addRunner(target.getUniqueId());
        sender.sendMessage(ChatColor.GREEN + target.getName() + " is now a " + ChatColor.BLUE + "Runner" + ChatColor.GREEN + ".");
        target.sendMessage(ChatColor.GREEN + "You are now a " + ChatColor.BLUE + "Runner" + ChatColor.GREEN + ".");

        return true;
    }
}
