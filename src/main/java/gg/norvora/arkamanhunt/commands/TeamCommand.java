package gg.norvora.arkamanhunt.commands;

import gg.norvora.arkamanhunt.managers.TeamManager;

import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * What /runner and /hunter share: puts an online player on one team. Needs manhunt.admin, like
 * /manhunt. A running game locks the teams (GameManager.startGame locks them, stopGame unlocks),
 * and the lock is what these commands read.
 */
abstract class TeamCommand implements CommandExecutor {

    private final String team;
    private final ChatColor color;
    private final TeamManager teamManager;
    private final Consumer<UUID> addToTeam;

    TeamCommand(String team, ChatColor color, TeamManager teamManager, Consumer<UUID> addToTeam) {
        this.team = team;
        this.color = color;
        this.teamManager = teamManager;
        this.addToTeam = addToTeam;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("manhunt.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /" + team.toLowerCase() + " <player>");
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

        addToTeam.accept(target.getUniqueId());
        sender.sendMessage(ChatColor.GREEN + target.getName() + " is now a " + color + team + ChatColor.GREEN + ".");
        target.sendMessage(ChatColor.GREEN + "You are now a " + color + team + ChatColor.GREEN + ".");

        return true;
    }
}
