/*
 * Drives the whole plug-in end to end on the Server from the stubs. Each test gets a fresh
 * temporary folder, builds a Server on it, loads the plug-in through plugin.yml from the test
 * class path, then plays script lines through a Console and asserts on the part of the server log
 * those lines produced. Lines starting with / run as the console, which has every permission, and
 * "Name /cmd" runs as that player. Other words join, quit, move, tick or inspect players. Colour
 * codes are stripped before logging, so assertions match plain text, and state carries across the
 * run calls within one test.
 */
package gg.norvora.arkamanhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.norvora.standin.Console;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the plug-in, played on the server stand-in that loads it from plugin.yml, with the
 * console's lines.
 */
class ManhuntTest {

    /**
     * JUnit gives each test a new empty folder, so a config.yml written by one test never reaches
     * another.
     */
    @TempDir
    File root;

    private Server server;
    private Console console;

    /**
     * Runs before each test and again from startWithConfig; the Server constructor replaces the
     * static Bukkit server, so the plug-in's Bukkit calls reach the newest one.
     */
    @BeforeEach
    void start() throws Exception {
        server = new Server(root);
        // The test's own class loader holds plugin.yml, config.yml and the plug-in classes, and
        // load also enables the plug-in.
        server.load(getClass().getClassLoader());
        console = new Console(server);
    }

    /**
     * Restarts the server with this config.yml in the data folder.
     */
    private void startWithConfig(String config) throws Exception {
        // The old plug-in is disabled before its file is overwritten; start then builds a new
        // Server on the same root, so the new plug-in finds the written file in the same data
        // folder.
        server.disable();
        Files.writeString(configFile(), config);
        // The new Server has an empty log, so later run calls slice from index 0 again.
        start();
    }

    private Path configFile() {
        return root.toPath().resolve("plugins/ArkaManhunt/config.yml");
    }

    /**
     * Plays the lines and returns what they printed.
     */
    private List<String> run(String... lines) {
        // Only lines added after this point are returned: a log of 12 lines that grows to 15 gives
        // back the last 3.
        int from = server.getLog().size();
        for (String line : lines) {
            console.execute(line);
        }
        // The sublist is copied because a view of the log would fail once a later run adds lines,
        // and because game() appends to the returned list.
        return new ArrayList<>(server.getLog().subList(from, server.getLog().size()));
    }

    /**
     * Alex runs and Sam hunts in a started game; then the lines are played. Returns all they printed.
     */
    private List<String> game(String... lines) {
        // Console commands need no op. Unless a test added players before calling this, Alex is
        // the only runner and Sam the only hunter.
        List<String> out = run("join Alex", "join Sam", "/runner Alex", "/hunter Sam", "/manhunt start");
        out.addAll(run(lines));
        return out;
    }

    /**
     * Each fragment only has to appear inside some line, so prefixes such as [Alex] and leading
     * indentation can be left out.
     */
    private static void assertPrinted(List<String> out, String... fragments) {
        for (String fragment : fragments) {
            assertTrue(out.stream().anyMatch(line -> line.contains(fragment)), () -> "no \"" + fragment + "\" in " + out);
        }
    }

    private static void assertNotPrinted(List<String> out, String fragment) {
        assertFalse(out.stream().anyMatch(line -> line.contains(fragment)), () -> "\"" + fragment + "\" in " + out);
    }

    @Test
    void enableWritesConfigAndRegistersCommandsAndDisableStopsTheGame() throws Exception {
        // The written config.yml must match the bundled resource exactly, so enabling copies the
        // default file unchanged.
        try (var in = getClass().getResourceAsStream("/config.yml")) {
            assertEquals(new String(in.readAllBytes()), Files.readString(configFile()));
        }
        // With no arguments, each of the four commands gives its own answer, which shows that
        // every one has an executor.
        assertPrinted(run("/runner", "/hunter", "/manhunt", "/reconnect"), "Usage: /runner <player>",
                "Usage: /hunter <player>", "Manhunt Commands", "Only players can use this command.");

        // One second, 20 ticks, puts the game under way before the plug-in is disabled.
        game("wait 1");
        server.disable();
        assertPrinted(server.getLog(), "Manhunt has been stopped.");
        List<String> out = run("show Sam");
        // Sam's default speeds are back and no sidebar is shown, so disabling ends the grace
        // freeze and removes the board.
        assertPrinted(out, "walk 0.2 fly 0.1");
        assertNotPrinted(out, "sidebar");
    }

    @Test
    void runnerAndHunterCommandsFillTheTeamsAndRefuseWhatTheyMust() {
        // Alex is opped so that his commands pass the manhunt.admin check; Sam is never opped, for
        // the refusal below.
        run("join Alex", "join Sam", "op Alex");
        // Sam goes to hunters, then runners, then hunters again, and each show prints his current
        // team, so a move takes him off his old team.
        List<String> out = run("Alex /runner Alex", "Alex /hunter Sam", "Alex /runner Sam", "show Sam",
                "Alex /hunter Sam", "show Sam");
        assertPrinted(out, "[Alex] Alex is now a Runner.", "[Alex] You are now a Runner.", "[Sam] You are now a Hunter.",
                "[Alex] Sam is now a Runner.", "team runnerTeam", "team hunterTeam");

        assertPrinted(run("Sam /runner Sam"), "[Sam] You don't have permission to use this command.");
        assertPrinted(run("Alex /hunter"), "[Alex] Usage: /hunter <player>");
        run("quit Sam");
        // The server still knows Sam after he quits, but the lookup by name finds online players
        // only.
        assertPrinted(run("Alex /runner Sam"), "[Alex] Player not found: Sam");
        run("join Sam", "/manhunt start");
        // Starting the game locked the teams, so the refused command leaves Sam a hunter.
        assertPrinted(run("Alex /runner Sam", "show Sam"), "Teams are locked while a game is running!", "team hunterTeam");
    }

    @Test
    void manhuntWithoutKnownSubcommandGivesHelpAndNeedsAdmin() {
        assertPrinted(run("/manhunt"), "/manhunt graceperiod <seconds>");
        // An unknown subcommand prints the same help as no subcommand.
        assertPrinted(run("/manhunt dance"), "Manhunt Commands");
        run("join Sam");
        List<String> out = run("Sam /manhunt list");
        // Comparing the whole output shows that the permission check comes first and prints
        // nothing else.
        assertEquals(List.of("[Sam] You don't have permission to use this command."), out);
    }

    @Test
    void gracePeriodTakesZeroToSixHundredOnlyBeforeTheGame() {
        // Both ends of the range are accepted.
        assertPrinted(run("/manhunt graceperiod 0", "/manhunt graceperiod 600"),
                "Grace period set to 0 seconds.", "Grace period set to 600 seconds.");
        // 601, a non-number and a missing value are each refused, and list still shows 600, the
        // last accepted value.
        List<String> out = run("/manhunt graceperiod 601", "/manhunt graceperiod abc", "/manhunt graceperiod",
                "/manhunt list");
        assertPrinted(out, "Grace period must be between 0 and 600 seconds.", "Invalid number: abc",
                "Usage: /manhunt graceperiod <seconds>", "  600 seconds");
        assertPrinted(game("/manhunt graceperiod 10"), "Cannot change grace period while a game is running!");
    }

    @Test
    void listShowsTeamsGracePeriodAndStatus() {
        List<String> out = run("/manhunt list");
        // Defaults on a new server: no team members, a 60-second grace period and NOT READY.
        assertPrinted(out, "  None", "  60 seconds", "  NOT READY");
        run("join Alex", "join Sam", "/runner Alex", "/hunter Sam", "quit Sam");
        out = run("/manhunt list");
        assertPrinted(out, "  • Alex", "  READY");
        // Sam is offline, so list leaves him out, yet the status is READY because he is still a
        // hunter.
        assertNotPrinted(out, "Sam");
        run("join Sam", "/manhunt start");
        assertPrinted(run("/manhunt list"), "  RUNNING");
    }

    @Test
    void startListsEveryMissingRequirementAsListDoes() throws Exception {
        // A grace period of -1 in config.yml counts as not set, which list shows as Not set.
        startWithConfig("grace-period: -1\n");
        List<String> out = run("/manhunt start", "/manhunt list");
        // A refused start names every missing requirement at once, the same ones that make list
        // say NOT READY.
        assertPrinted(out, "Cannot start Manhunt.", "• No runners", "• No hunters", "• Grace period not set", "  Not set",
                "  NOT READY");
        run("join Alex", "join Sam", "/runner Alex", "/hunter Sam");
        out = run("/manhunt start", "/manhunt list");
        // With both teams filled, only the grace period is still missing.
        assertPrinted(out, "• Grace period not set", "  NOT READY");
        assertNotPrinted(out, "• No runners");
    }

    @Test
    void startGivesCompassesAndRunsTheGame() {
        // One second after Alex moves to x 30, Sam's compass points there; the final start is
        // refused because a game is running.
        List<String> out = game("move Alex world 30 64 0", "wait 1", "show Sam", "/manhunt start");
        assertPrinted(out, "[console] Manhunt started successfully!", "[broadcast] Manhunt has started!",
                "Hunters will be released in 60 seconds.", "Hunters released in: 60s",
                "compass world 30.0 64.0 0.0", "inventory: COMPASS Runner Tracker", "sidebar: Arka Manhunt",
                "Game Time: 00:01", "A game is already running!");
    }

    @Test
    void stopEndsTheGameAndUnfreezesHunters() {
        assertPrinted(run("/manhunt stop"), "No game is currently running!");
        // Alex moves to x 50 after the stop, but the compass still shows 30, so tracking ends with
        // the game.
        List<String> out = game("move Alex world 30 64 0", "wait 2", "/manhunt stop", "move Alex world 50 64 0", "wait 2",
                "show Sam", "/manhunt list");
        assertPrinted(out, "[console] Manhunt stopped.", "[broadcast] Manhunt has been stopped.", "walk 0.2 fly 0.1",
                "compass world 30.0 64.0 0.0", "  READY");
        assertNotPrinted(out, "sidebar");
    }

    @Test
    void gracePeriodHoldsHuntersOnlyUntilTheRelease() {
        List<String> out = game("wait 1", "show Sam", "move Sam world 1 64 0", "break Sam", "place Sam",
                "attack Sam Alex");
        assertPrinted(out, "walk 0.0 fly 0.0", "[Sam] You cannot break blocks during the grace period!",
                "[Sam] You cannot place blocks during the grace period!", "[Sam] You cannot attack during the grace period!");
        // Sam's move, break, place and attack are each cancelled, and each prints a bare
        // "cancelled" line.
        assertEquals(4, out.stream().filter("cancelled"::equals).count());
        // Runners are never held, and a hunter's move to the spot where he already stands goes
        // through.
        assertEquals(List.of(), run("move Sam world 0 64 0", "move Alex world 9 64 0", "break Alex", "place Alex",
                "attack Alex Sam"));

        // 1 + 59 seconds leaves the countdown at 1s, one second short of the release.
        out = run("wait 59");
        // Release broadcasts come only at 30, 10 and each of the last five seconds, in that order.
        assertEquals(List.of("30s", "10s", "5s", "4s", "3s", "2s", "1s"), out.stream()
                .filter(l -> l.startsWith("[broadcast] Hunters released in: "))
                .map(l -> l.replace("[broadcast] Hunters released in: ", "")).toList());
        assertNotPrinted(out, "released!");
        // The 60th second releases the hunters: speed comes back and breaking is no longer
        // cancelled.
        out = run("wait 1", "show Sam", "move Sam world 1 64 0", "break Sam");
        assertPrinted(out, "[broadcast] Hunters have been released!", "walk 0.2 fly 0.1");
        assertNotPrinted(out, "cancelled");
    }

    @Test
    void compassPointsAtTheNearestOnlineRunnerAcrossWorlds() {
        // Carl would be nearest to Sam but is offline, and Bob is in the nether, so the compass
        // picks Alex at x 100 in Sam's world.
        run("join Alex", "join Bob", "join Carl", "join Sam", "/runner Alex", "/runner Bob", "/runner Carl",
                "/hunter Sam", "move Alex world 100 64 0", "move Bob world_nether 20 64 0", "move Carl world 1 64 0",
                "quit Carl", "/manhunt start");
        assertPrinted(run("wait 1", "show Sam"), "compass world 100.0 64.0 0.0");
        // Bob at nether x 20 lost to Alex at 100, but at x 10 he wins, so runners in other worlds
        // are compared, and not by plain coordinates.
        assertPrinted(run("move Bob world_nether 10 64 0", "wait 1", "show Sam"), "compass world_nether 10.0 64.0 0.0");
    }

    @Test
    void lastRunnerDeathMakesTheHuntersWin() {
        run("join Bob", "/runner Bob");
        // Sam's death eliminates no runner; Bob's death makes him a spectator, but Alex still
        // runs, so the game goes on.
        List<String> out = game("die Sam", "die Bob", "show Bob", "/manhunt list");
        assertPrinted(out, "[Bob] You have been eliminated and are now a spectator.",
                "[broadcast] Runner Bob has been eliminated!", "SPECTATOR", "  RUNNING");
        assertNotPrinted(out, "Runner Sam");
        // The death of the last runner ends the game with a hunter win.
        out = run("die Alex");
        assertPrinted(out, "Runner Alex has been eliminated!", "Hunters win the Manhunt!", "Manhunt has been stopped.");
    }

    @Test
    void onlyARunnerKillingTheDragonMakesTheRunnersWin() {
        game();
        // A dragon with no killer, or one killed by a hunter, prints nothing at all.
        assertEquals(List.of(), run("dragon", "dragon Sam"));
        // A runner's kill wins, the game stops, and the teams stay READY.
        assertPrinted(run("dragon Alex", "/manhunt list"), "Runners win the Manhunt!", "Manhunt has been stopped.",
                "  READY");
    }

    @Test
    void quittingAndJoiningAgainRestoresTheTeamOnce() {
        // Both players quit during the grace period and stay away past the release; on return,
        // each gets their role back, and Sam is unfrozen and gets a second compass added to the
        // one he kept.
        List<String> out = game("wait 1", "quit Sam", "quit Alex", "wait 60", "join Sam", "join Alex", "show Sam");
        assertPrinted(out, "[Sam] You rejoined Manhunt as a Hunter.", "[Alex] You rejoined Manhunt as a Runner.",
                "walk 0.2 fly 0.1", "inventory: COMPASS Runner Tracker, COMPASS Runner Tracker", "sidebar: Arka Manhunt",
                "team hunterTeam");
        // The saved role is used once; the next quit saves it again.
        assertPrinted(run("Sam /reconnect", "quit Sam", "join Sam"), "[Sam] You were not part of the previous game session.",
                "[Sam] You rejoined Manhunt as a Hunter.");
        // A hunter frozen while offline at the stop gets the normal speed back on joining after it.
        assertPrinted(run("/manhunt stop", "/manhunt start", "wait 1", "quit Sam", "/manhunt stop", "join Sam",
                "show Sam"), "walk 0.2 fly 0.1");
    }

    @Test
    void reconnectRejoinsTheSavedTeamOnceDuringAGame() {
        run("join Bob", "join Sam", "/runner Bob");
        // The console cannot reconnect, and no game is running for Sam yet.
        assertPrinted(run("/reconnect", "Sam /reconnect"), "[console] Only players can use this command.",
                "[Sam] No game is currently running!");
        // Sam's /reconnect works once even while he is online, adding a compass; his second try
        // finds no saved role.
        List<String> out = game("Sam /reconnect", "show Sam", "Sam /reconnect", "die Bob");
        assertPrinted(out, "[Sam] You rejoined Manhunt as a Hunter.",
                "inventory: COMPASS Runner Tracker, COMPASS Runner Tracker",
                "[Sam] You were not part of the previous game session.");
        // Bob's saved role went with the stop; as a spectator he has none in the next game.
        assertPrinted(run("/manhunt stop", "/manhunt start", "Bob /reconnect"),
                "[Bob] You were not part of the previous game session.");
    }

    @Test
    void sidebarShowsGameTimeGraceAndTeams() throws Exception {
        // Three seconds in, the board shows the clock, the grace time left and one member on each
        // team.
        assertPrinted(game("wait 3", "show Alex"), "Game Time: 00:03", "Grace: 58s", "Hunters: 1", "Runners: 1");
        // 3 + 58 = 61 seconds shows as 01:01, and the grace period has ended.
        assertPrinted(run("wait 58", "show Alex"), "Game Time: 01:01", "Grace: ENDED");
        // A past second's line leaves no team behind on the board.
        assertNull(server.getPlayerExact("Alex").getScoreboard().getTeam(ChatColor.YELLOW + "Game Time: "
                + ChatColor.WHITE + "00:03"));

        // With the scoreboard turned off in config.yml, the game still starts but no sidebar
        // appears.
        startWithConfig("enable-scoreboard: false\n");
        List<String> out = game("wait 2", "show Alex");
        assertPrinted(out, "Manhunt started successfully!");
        assertNotPrinted(out, "sidebar");
    }

    @Test
    void teamsColourRunnersHuntersAndSpectators() {
        // Alex starts on the blue runner team and, after dying, moves to the gray spectator team;
        // Sam is on the red hunter team.
        assertPrinted(game("show Alex", "show Sam", "die Alex", "show Alex"), "team runnerTeam BLUE",
                "team hunterTeam RED", "team spectatorTeam GRAY");
    }
}
