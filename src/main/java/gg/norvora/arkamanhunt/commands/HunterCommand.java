package gg.norvora.arkamanhunt.commands;

import gg.norvora.arkamanhunt.managers.GameManager;
import gg.norvora.arkamanhunt.managers.TeamManager;

import org.bukkit.ChatColor;

/**
 * Handles /hunter <player>: puts an online player on the hunters (see TeamCommand).
 */
public class HunterCommand extends TeamCommand {

    public HunterCommand(GameManager gameManager, TeamManager teamManager) {
        super("Hunter", ChatColor.RED, teamManager, teamManager::addHunter);
    }
}
