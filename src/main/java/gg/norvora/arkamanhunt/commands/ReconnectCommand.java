/*
 * Lets a player with stored reconnect data rejoin a running game on their saved side. The stored
 * role string picks the team: runner adds them to the runners, and hunter adds them to the hunters
 * and gives them a named tracker compass. The stored entry is then removed, so each entry can be
 * used once.
 */
package gg.norvora.arkamanhunt.commands;

import gg.norvora.arkamanhunt.managers.GameManager;
import gg.norvora.arkamanhunt.managers.ReconnectManager;
import gg.norvora.arkamanhunt.managers.TeamManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ReconnectCommand implements CommandExecutor {

    private final GameManager gameManager;
    private final ReconnectManager reconnectManager;
    private final TeamManager teamManager;

    public ReconnectCommand(GameManager gameManager, ReconnectManager reconnectManager, TeamManager teamManager) {
        this.gameManager = gameManager;
        this.reconnectManager = reconnectManager;
        this.teamManager = teamManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command-block senders are rejected because the player's UUID and inventory
        // are needed below.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;

        if (!gameManager.isGameRunning()) {
            player.sendMessage(ChatColor.RED + "No game is currently running!");
            return true;
        }

        if (!reconnectManager.hasReconnectData(player.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "You were not part of the previous game session.");
            return true;
        }

        String role = reconnectManager.getPlayerRole(player.getUniqueId());

        // Roles are compared as exact lowercase strings, and any other value matches neither
        // branch; putting the constant first means a null role is simply unmatched instead of
        // throwing.
        if ("runner".equals(role)) {
            teamManager.addRunner(player.getUniqueId());
            player.sendMessage(ChatColor.GREEN + "You rejoined Manhunt as a " + ChatColor.BLUE + "Runner" + ChatColor.GREEN + ".");
        } else if ("hunter".equals(role)) {
            teamManager.addHunter(player.getUniqueId());

            // Give compass
            ItemStack compass = new ItemStack(Material.COMPASS);
            ItemMeta meta = compass.getItemMeta();
            meta.setDisplayName(ChatColor.RED + "Runner Tracker");
            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.GRAY + "Points to the nearest runner");
            meta.setLore(lore);
            compass.setItemMeta(meta);

            // With a full inventory, addItem returns the compass it could not place instead of
            // dropping it.
            player.getInventory().addItem(compass);

            player.sendMessage(ChatColor.GREEN + "You rejoined Manhunt as a " + ChatColor.RED + "Hunter" + ChatColor.GREEN + ".");
        }

        // Removal happens after either branch, so a second /reconnect fails the hasReconnectData
        // check.
        reconnectManager.removePlayer(player.getUniqueId());

        return true;
    }
}
