// The console of the server stand-in, not a Minecraft server: loads a plug-in jar, then plays the
// lines read from standard input until "stop" or their end.
package gg.norvora.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Turns each script line into one server action: a line starting with "/" runs as the console,
 * "name /cmd" runs as that player, and any other first word fires an event, shows a player or
 * advances the clock. A move teleports the player only if no handler cancelled its event, and a
 * line that throws a runtime exception is printed as an error while later lines still run.
 */
public class Console {

    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar server-standin-1.0.0.jar <plugin jar>");
            System.exit(2);
        }
        // Log lines as a server prints them: [plug-in name] text.
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new File("."));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                console.execute(line);
            } catch (RuntimeException e) {
                server.print("error: " + e);
            }
        }
        server.disable();
    }

    /**
     * Plays one line; blank lines and lines starting with # are skipped.
     */
    public void execute(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        if (words[0].startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.trim().substring(1));
            return;
        }
        if (words.length > 1 && words[1].startsWith("/")) {
            // For "alice /hunter bob" the text after the first slash, "hunter bob", runs with
            // alice as the sender.
            server.dispatchCommand(player(words[0]), line.substring(line.indexOf('/') + 1));
            return;
        }
        switch (words[0]) {
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(player(words[1]));
            case "op" -> player(words[1]).setOp(true);
            case "move" -> {
                Player player = player(words[1]);
                Location to = new Location(server.getWorld(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), Double.parseDouble(words[5]));
                if (apply(new PlayerMoveEvent(player, player.getLocation(), to))) {
                    player.teleport(to);
                }
            }
            case "break" -> apply(new BlockBreakEvent(player(words[1])));
            case "place" -> apply(new BlockPlaceEvent(player(words[1])));
            case "attack" -> apply(new EntityDamageByEntityEvent(player(words[1]), player(words[2])));
            case "die" -> call(new PlayerDeathEvent(player(words[1])));
            case "dragon" -> {
                EnderDragon dragon = new EnderDragon();
                if (words.length > 1) {
                    dragon.setKiller(player(words[1]));
                }
                call(new EntityDeathEvent(dragon));
            }
            // The argument is in seconds, at 20 ticks each, and the ticks all run at once rather
            // than in real time.
            case "wait" -> server.tick(Integer.parseInt(words[1]) * 20);
            case "show" -> show(player(words[1]));
            default -> throw new IllegalArgumentException("Unknown line: " + line);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name);
        }
        return player;
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    /**
     * Calls the event and tells whether its action goes ahead.
     */
    private boolean apply(Cancellable event) {
        call(event);
        if (event.isCancelled()) {
            server.print("cancelled");
        }
        return !event.isCancelled();
    }

    private void show(Player player) {
        Team team = server.getScoreboardManager().getMainScoreboard().getEntryTeam(player.getName());
        server.print(player.getName() + ": " + player.getLocation() + ", " + player.getGameMode()
                + ", walk " + player.getWalkSpeed() + " fly " + player.getFlySpeed()
                + ", compass " + player.getCompassTarget()
                + ", team " + (team == null ? "none" : team.getName() + " " + team.getColor().name()));
        List<String> items = new ArrayList<>();
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null) {
                items.add(item.getType() + " " + item.getItemMeta().getDisplayName());
            }
        }
        server.print("  inventory: " + String.join(", ", items));
        Scoreboard board = player.getScoreboard();
        Objective sidebar = board.getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) {
            server.print("  sidebar: " + sidebar.getDisplayName());
            board.getEntries().stream()
                    .sorted(Comparator.comparingInt((String entry) -> sidebar.getScore(entry).getScore()).reversed())
                    .forEach(entry -> {
                        Team line = board.getEntryTeam(entry);
                        server.print("    " + (line == null ? "" : line.getPrefix()) + entry);
                    });
        }
    }
}
