// Stand-in for Minecraft's Scoreboard: teams by name and each player's team.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); }

    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team named " + name + " already exists");
        }
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam m_83500_(String playerName) { return teamsByPlayer.get(playerName); }

    /**
     * Unlike Minecraft, returns void and adds no name to the team's own player set.
     */
    public void addPlayerToTeam(String playerName, PlayerTeam team) { teamsByPlayer.put(playerName, team); }
}
