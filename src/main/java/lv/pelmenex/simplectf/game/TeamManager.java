/*
 * Maps scoreboard teams onto the two CTF colors. getPlayerTeam looks up the player's scoreboard
 * team and checks its name with isTeamName, returning null for anyone outside Red or Green;
 * ScoreManager uses that null to skip deaths. setupTeams creates the Red and Green teams when
 * absent and sets their colors. teamExists also accepts the redteam and greenteam names.
 */
package lv.pelmenex.simplectf.game;

import net.minecraft.ChatFormatting;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class TeamManager {

    /**
     * A player with no team, or with a team under any other name, gets null.
     */
    public static TeamColor getPlayerTeam(ServerPlayer player) {
        Scoreboard scoreboard = player.f_8924_.m_129896_();
        PlayerTeam team = scoreboard.m_83500_(player.m_6302_());
        if (team != null) {
            String teamName = team.m_5758_();
            if (isTeamName(teamName, TeamColor.RED)) return TeamColor.RED;
            if (isTeamName(teamName, TeamColor.GREEN)) return TeamColor.GREEN;
        }
        return null;
    }

    public static TeamColor getEnemyTeam(TeamColor team) {
        return team == TeamColor.RED ? TeamColor.GREEN : TeamColor.RED;
    }

    public static boolean isOnCtfTeam(ServerPlayer player) {
        return getPlayerTeam(player) != null;
    }

    public static String getTeamName(TeamColor team) {
        return team == TeamColor.RED ? "Red" : "Green";
    }

    public static boolean teamExists(MinecraftServer server, TeamColor team) {
        Scoreboard scoreboard = server.m_129896_();
        // True if a team is found under the getTeamName name or under the lowercase redteam or
        // greenteam name.
        return scoreboard.m_83489_(getTeamName(team)) != null || scoreboard.m_83489_(team == TeamColor.RED ? "redteam" : "greenteam") != null;
    }

    public static void setupTeams(MinecraftServer server) {
        Scoreboard scoreboard = server.m_129896_();

        // An existing team is reused, so repeated calls never create it twice. The null check
        // covers a failed m_83492_ result.
        PlayerTeam redTeam = scoreboard.m_83489_("Red");
        if (redTeam == null) {
            redTeam = scoreboard.m_83492_("Red");
        }
        if (redTeam != null) {
            redTeam.m_83351_(ChatFormatting.RED);
        }

        PlayerTeam greenTeam = scoreboard.m_83489_("Green");
        if (greenTeam == null) {
            greenTeam = scoreboard.m_83492_("Green");
        }
        if (greenTeam != null) {
            greenTeam.m_83351_(ChatFormatting.GREEN);
        }
    }

    /**
     * Matches the color name or its redteam/greenteam form, ignoring case. For example, "green"
     * and "GREENTEAM" both give GREEN, while "Red team" with a space matches neither color.
     */
    private static boolean isTeamName(String name, TeamColor team) {
        return (name.equals("Red") && team == TeamColor.RED)
                || (name.equals("Green") && team == TeamColor.GREEN)
                || name.equalsIgnoreCase(team == TeamColor.RED ? "redteam" : "greenteam")
                || name.equalsIgnoreCase(team == TeamColor.RED ? "Red" : "Green");
    }
}
