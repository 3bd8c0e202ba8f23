/*
 * Handles the admin /manhunt command. The first argument is routed to start, stop, grace-period
 * setup or a status listing, and anything else shows help. All state lives in GameManager and
 * TeamManager; this class only reads it, checks input and calls their start, stop and setter
 * methods. A negative grace period counts as unset. Both start and the list's READY line need at
 * least one runner, at least one hunter and a grace period of zero or more. Setup is therefore
 * grace period and team assignment in any order, then start.
 */
package gg.norvora.arkamanhunt.commands;

import gg.norvora.arkamanhunt.managers.GameManager;
import gg.norvora.arkamanhunt.managers.TeamManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ManhuntCommand implements CommandExecutor {

    private final GameManager gameManager;
    private final TeamManager teamManager;

    public ManhuntCommand(GameManager gameManager, TeamManager teamManager) {
        this.gameManager = gameManager;
        this.teamManager = teamManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Permission is checked before any argument, so senders without manhunt.admin never see
        // help or usage text.
        if (!sender.hasPermission("manhunt.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, so START and Start both reach
        // handleStart; arguments beyond those used are ignored.
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "start":
                handleStart(sender);
                break;
            case "stop":
                handleStop(sender);
                break;
            case "graceperiod":
                // Only graceperiod needs a second argument; without it the usage line is sent and
                // nothing is parsed.
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /manhunt graceperiod <seconds>");
                    return true;
                }
                handleGracePeriod(sender, args[1]);
                break;
            case "list":
                handleList(sender);
                break;
            default:
                sendHelp(sender);
                break;
        }

        // Returning true on every path keeps Bukkit from printing the descriptor's usage message,
        // since each branch sends its own feedback.
        return true;
    }

    private void handleStart(CommandSender sender) {
        if (gameManager.isGameRunning()) {
            sender.sendMessage(ChatColor.RED + "A game is already running!");
            return;
        }

        // Check if everything is ready
        List<String> missing = new ArrayList<>();

        // All checks run before anything is reported, so every unmet requirement is listed at
        // once; with no hunters and an unset grace period the sender sees two bullet lines.
        if (teamManager.getRunners().isEmpty()) {
            missing.add(ChatColor.RED + "• No runners");
        }
        if (teamManager.getHunters().isEmpty()) {
            missing.add(ChatColor.RED + "• No hunters");
        }
        if (gameManager.getGracePeriod() < 0) {
            missing.add(ChatColor.RED + "• Grace period not set");
        }

        if (!missing.isEmpty()) {
            sender.sendMessage(ChatColor.RED + "Cannot start Manhunt.");
            sender.sendMessage(ChatColor.YELLOW + "Missing requirements:");
            missing.forEach(sender::sendMessage);
            return;
        }

        // startGame can still refuse after these checks pass, and its false result is reported as
        // a failure.
        if (gameManager.startGame()) {
            sender.sendMessage(ChatColor.GREEN + "Manhunt started successfully!");
        } else {
            sender.sendMessage(ChatColor.RED + "Failed to start Manhunt. Check console for errors.");
        }
    }

    private void handleStop(CommandSender sender) {
        if (!gameManager.isGameRunning()) {
            sender.sendMessage(ChatColor.RED + "No game is currently running!");
            return;
        }

        gameManager.stopGame();
        sender.sendMessage(ChatColor.GREEN + "Manhunt stopped.");
    }

    private void handleGracePeriod(CommandSender sender, String timeStr) {
        if (gameManager.isGameRunning()) {
            sender.sendMessage(ChatColor.RED + "Cannot change grace period while a game is running!");
            return;
        }

        try {
            int seconds = Integer.parseInt(timeStr);

            // The range is inclusive: 0 and 600 are accepted, while 601 and -5 are rejected. Zero
            // counts as set, so it meets the start requirement that a negative value fails.
            if (seconds < 0 || seconds > 600) {
                sender.sendMessage(ChatColor.RED + "Grace period must be between 0 and 600 seconds.");
                return;
            }

            gameManager.setGracePeriod(seconds);
            sender.sendMessage(ChatColor.GREEN + "Grace period set to " + seconds + " seconds.");

        } catch (NumberFormatException e) {
            // Non-integer text such as abc or 1.5, or a value past int range, ends up here and
            // leaves the grace period unchanged.
            sender.sendMessage(ChatColor.RED + "Invalid number: " + timeStr);
        }
    }

    /**
     * Only reads state, so it works whether or not a game is running.
     */
    private void handleList(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "═══════════════════════════════════");
        sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Manhunt Status");
        sender.sendMessage("");

        // Runners
        sender.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + "Runners:");
        if (teamManager.getRunners().isEmpty()) {
            sender.sendMessage(ChatColor.GRAY + "  None");
        } else {
            // Bukkit.getPlayer returns null for offline players, so offline team members are
            // skipped; a team can then show its heading with no names under it instead of None.
            for (UUID uuid : teamManager.getRunners()) {
                Player player = Bukkit.getPlayer(uuid);
                if (player != null) {
                    sender.sendMessage(ChatColor.BLUE + "  • " + player.getName());
                }
            }
        }

        sender.sendMessage("");

        // Hunters
        sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Hunters:");
        if (teamManager.getHunters().isEmpty()) {
            sender.sendMessage(ChatColor.GRAY + "  None");
        } else {
            for (UUID uuid : teamManager.getHunters()) {
                Player player = Bukkit.getPlayer(uuid);
                if (player != null) {
                    sender.sendMessage(ChatColor.RED + "  • " + player.getName());
                }
            }
        }

        sender.sendMessage("");

        // Grace period
        sender.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "Grace Period:");
        if (gameManager.getGracePeriod() >= 0) {
            sender.sendMessage(ChatColor.WHITE + "  " + gameManager.getGracePeriod() + " seconds");
        } else {
            sender.sendMessage(ChatColor.GRAY + "  Not set");
        }

        sender.sendMessage("");

        // Game status
        sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Game Status:");
        if (gameManager.isGameRunning()) {
            sender.sendMessage(ChatColor.GREEN + "  RUNNING");
        } else {
            // Mirrors the requirements checked in handleStart, so READY means start would get past
            // its own checks.
            boolean ready = !teamManager.getRunners().isEmpty() &&
                    !teamManager.getHunters().isEmpty() &&
                    gameManager.getGracePeriod() >= 0;
            sender.sendMessage(ready ? ChatColor.YELLOW + "  READY" : ChatColor.RED + "  NOT READY");
        }

        sender.sendMessage(ChatColor.GOLD + "═══════════════════════════════════");
    }

    /**
     * Shown for no arguments and for any unknown subcommand.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "═══════════════════════════════════");
        sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Manhunt Commands");
        sender.sendMessage("");
        sender.sendMessage(ChatColor.YELLOW + "/manhunt start" + ChatColor.GRAY + " - Start the game");
        sender.sendMessage(ChatColor.YELLOW + "/manhunt stop" + ChatColor.GRAY + " - Stop the game");
        sender.sendMessage(ChatColor.YELLOW + "/manhunt graceperiod <seconds>" + ChatColor.GRAY + " - Set grace period");
        sender.sendMessage(ChatColor.YELLOW + "/manhunt list" + ChatColor.GRAY + " - Show current setup");
        sender.sendMessage(ChatColor.GOLD + "═══════════════════════════════════");
    }
}
