package gg.norvora.arkamanhunt.commands;

import gg.norvora.arkamanhunt.managers.GameManager;
import gg.norvora.arkamanhunt.managers.TeamManager;

import org.bukkit.ChatColor;

/**
 * Handles /runner <player>: puts an online player on the runners (see TeamCommand).
 */
public class RunnerCommand extends TeamCommand {

    public RunnerCommand(GameManager gameManager, TeamManager teamManager) {
        super("Runner", ChatColor.BLUE, teamManager, teamManager::addRunner);
    }
}
