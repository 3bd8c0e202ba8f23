// Stand-in of the server API, not a Minecraft server: player game modes.
package org.bukkit;

public enum GameMode {
    SURVIVAL, SPECTATOR
}
