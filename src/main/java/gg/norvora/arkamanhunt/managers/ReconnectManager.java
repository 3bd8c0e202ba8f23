/*
 * Keeps a role string for each player, keyed by UUID. GameManager fills it for every member at
 * game start, GameListener overwrites a player's entry on quit and removes it on rejoin, and
 * stopGame clears it.
 */
package gg.norvora.arkamanhunt.managers;

import gg.norvora.arkamanhunt.ArkaManhunt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ReconnectManager {
    
    private final ArkaManhunt plugin;
    private final Map<UUID, String> disconnectedPlayers;
    
    public ReconnectManager(ArkaManhunt plugin) {
        this.plugin = plugin;
        this.disconnectedPlayers = new HashMap<>();
    }
    
    public void savePlayer(UUID uuid, String role) {
        disconnectedPlayers.put(uuid, role);
    }
    
    public String getPlayerRole(UUID uuid) {
        return disconnectedPlayers.get(uuid);
    }
    
    public void removePlayer(UUID uuid) {
        disconnectedPlayers.remove(uuid);
    }
    
    public boolean hasReconnectData(UUID uuid) {
        return disconnectedPlayers.containsKey(uuid);
    }
    
    public void clearAll() {
        disconnectedPlayers.clear();
    }
    
    public Map<UUID, String> getDisconnectedPlayers() {
        // Returns a copy, so changes to the returned map do not affect the stored entries.
        return new HashMap<>(disconnectedPlayers);
    }
}
