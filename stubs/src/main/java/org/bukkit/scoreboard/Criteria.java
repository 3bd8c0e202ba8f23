// Stand-in of the server API, not a Minecraft server: what an objective counts.
package org.bukkit.scoreboard;

public enum Criteria {
    DUMMY
}
