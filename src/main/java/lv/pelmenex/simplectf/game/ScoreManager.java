/*
 * Applies capture-the-flag scoring on the server. scoreTeam adds a team point and an individual
 * capture, broadcasts the score, and sets the game to STOPPED once the scorer's points reach the
 * number of flags the other team owns. recordDeath counts deaths per team and notes whether the
 * dead player carried a flag. sendHud packs the current totals into a CtfStatsPacket for every
 * client, and updateMovementSpeed reapplies a flag-carrier slowdown to each player. Every method
 * reads the same CtfSavedData, which getData fetches from the level at Level.f_46428_.
 */
package lv.pelmenex.simplectf.game;

import java.util.List;
import java.util.UUID;

import lv.pelmenex.simplectf.data.CtfSavedData;
import lv.pelmenex.simplectf.network.CtfStatsPacket;
import lv.pelmenex.simplectf.network.ModNetwork;
import lv.pelmenex.simplectf.util.MessageUtil;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

public class ScoreManager {
    /**
     * The fixed id lets each pass find and remove the modifier it added before, so slowdowns from
     * earlier calls never stack.
     */
    private static final UUID FLAG_SLOWDOWN_ID = UUID.fromString("7f8b5f73-7f3b-4c4e-9b0f-6e0f9c4d5a11");

    public static void scoreTeam(MinecraftServer server, TeamColor scoringTeam, ServerPlayer scorer) {
        CtfSavedData data = getData(server);
        // Without saved data nothing is scored or broadcast.
        if (data == null) return;

        // Any team other than RED is scored as GREEN.
        if (scoringTeam == TeamColor.RED) {
            data.addRedScore(1);
        } else {
            data.addGreenScore(1);
        }
        // The capture is credited under the string from scorer.m_7755_(), so a null scorer throws
        // here after the team point was already added.
        data.addIndividualCapture(scorer.m_7755_().getString());

        String teamDisplay = scoringTeam == TeamColor.RED ? "RED" : "GREEN";
        MessageUtil.broadcast(server, teamDisplay + " TEAM SCORED! Red " + data.getRedScore() + " - " + data.getGreenScore() + " Green");

        TeamColor defeatedTeam = scoringTeam == TeamColor.RED ? TeamColor.GREEN : TeamColor.RED;
        // The win target is the size of the other team's flag list. For example, if GREEN owns 3
        // flags, RED wins when its score reaches 3. If the other team owns 0 flags, the first
        // capture already wins.
        int winningTarget = data.getFlags(defeatedTeam).size();
        int teamScore = scoringTeam == TeamColor.RED ? data.getRedScore() : data.getGreenScore();
        if (teamScore >= winningTarget) {
            // Leaving RUNNING makes recordDeath stop counting, makes sendHud report running as
            // false, and makes updateMovementSpeed strip the slowdown.
            data.setGameState(GameState.STOPPED);
            MessageUtil.broadcast(server, teamDisplay + " TEAM WINS! All " + winningTarget + " enemy flags were captured.");
        }
    }

    public static void recordDeath(MinecraftServer server, ServerPlayer player) {
        CtfSavedData data = getData(server);
        // Deaths count only while the game is RUNNING, and only for players whom TeamManager maps
        // to Red or Green.
        if (data == null || data.getGameState() != GameState.RUNNING) return;
        TeamColor team = TeamManager.getPlayerTeam(player);
        if (team == null) return;
        boolean carryingFlag = false;
        // The player counts as a carrier if any flag is CARRIED with a carrier UUID equal to
        // player.m_20148_().
        for (FlagData flag : data.flags) {
            if (flag.getState() == FlagState.CARRIED && player.m_20148_().equals(flag.getCarrierUuid())) {
                carryingFlag = true;
                break;
            }
        }
        data.addDeath(team, carryingFlag);
    }

    public static void sendHud(MinecraftServer server) {
        CtfSavedData data = getData(server);
        // running is false both when data is missing and when the state isn't RUNNING. The totals
        // fall back to 0 only when data is missing.
        boolean running = data != null && data.getGameState() == GameState.RUNNING;
        // The same snapshot goes to every connected player. ModNetwork.register() must have run
        // first, because get() returns the channel it stores.
        ModNetwork.get().send(
                PacketDistributor.ALL.noArg(),
                new CtfStatsPacket(
                        running,
                        data == null ? 0 : data.getRedScore(),
                        data == null ? 0 : data.getGreenScore(),
                        data == null ? 0 : data.getDeaths(TeamColor.RED),
                        data == null ? 0 : data.getDeaths(TeamColor.GREEN),
                        data == null ? 0 : data.getCarrierDeaths(TeamColor.RED),
                        data == null ? 0 : data.getCarrierDeaths(TeamColor.GREEN)
                )
        );
    }

    public static void updateMovementSpeed(MinecraftServer server) {
        CtfSavedData data = getData(server);
        // Outside a RUNNING game each player is passed null, so only their old modifier is
        // removed.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (data == null || data.getGameState() != GameState.RUNNING) {
                updateMovementSpeed(player, null);
            } else {
                updateMovementSpeed(player, data);
            }
        }
    }

    private static void updateMovementSpeed(ServerPlayer player, CtfSavedData data) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        // The previous modifier is removed first, so the slowdown is recomputed from scratch on
        // every call.
        if (speed.m_22111_(FLAG_SLOWDOWN_ID) != null) {
            speed.m_22120_(FLAG_SLOWDOWN_ID);
        }
        // A null data argument means the game isn't running, so the player is left unslowed.
        if (data == null) return;

        double multiplier = 1.0D;
        // Each carried flag multiplies in its owner's slowdown, so slowdowns compound. Two flags
        // at 20% give 0.8 × 0.8 = 0.64.
        for (FlagData flag : data.flags) {
            if (flag.getState() == FlagState.CARRIED && player.m_20148_().equals(flag.getCarrierUuid())) {
                int count = data.getSlowFlagCount(flag.getOwner());
                List<FlagData> teamFlags = data.getFlags(flag.getOwner());
                // Only the last count flags of the owner's list slow the carrier. With 5 flags and
                // a count of 2, indexes 3 and 4 apply and indexes 0–2 are skipped. A count of 0
                // skips every flag.
                if (flag.getFlagIndex() < teamFlags.size() - count) continue;
                multiplier *= (1.0D - data.getSlowdownPercent(flag.getOwner()) / 100.0D);
            }
        }
        // MULTIPLY_TOTAL scales the final value by 1 + amount, so an amount of multiplier − 1 (for
        // example 0.64 − 1 = −0.36) yields the product. The modifier is added only when some
        // slowdown applies.
        if (multiplier < 1.0D) {
            speed.m_22118_(new AttributeModifier(FLAG_SLOWDOWN_ID, "CTF flag slowdown", multiplier - 1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private static CtfSavedData getData(MinecraftServer server) {
        return CtfSavedData.getData(server.m_129880_(Level.f_46428_));
    }
}
