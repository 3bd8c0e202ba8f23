// Stand-in of the server API, not a Minecraft server: a team of a scoreboard, its colour, prefix and
// entries.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.ChatColor;

public class Team {

    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    private ChatColor color = ChatColor.RESET;
    private String prefix = "";

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ChatColor getColor() {
        return color;
    }

    public void setColor(ChatColor color) {
        this.color = color;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Takes the entry off any other team of the same board first.
     */
    public void addEntry(String entry) {
        Team current = scoreboard.getEntryTeam(entry);
        if (current != null) {
            current.removeEntry(entry);
        }
        entries.add(entry);
    }

    public boolean removeEntry(String entry) {
        return entries.remove(entry);
    }

    public boolean hasEntry(String entry) {
        return entries.contains(entry);
    }

    /**
     * A copy, so it can be walked while entries are removed.
     */
    public Set<String> getEntries() {
        return new HashSet<>(entries);
    }
}
