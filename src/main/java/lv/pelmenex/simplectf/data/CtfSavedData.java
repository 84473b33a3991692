/*
 * Keeps the persistent capture-the-flag state: game state, flag records, registered platform
 * positions, team scores and deaths, per-team slowdown settings, flag return time and per-player
 * capture counts. getData passes load, the no-argument constructor and the name ctf_score to the
 * level's m_8895_().m_164861_, so callers share one instance per level. m_7176_ writes every field
 * back under the same keys that load reads. Each mutator here ends with m_77762_. Code that writes
 * the public fields or collections directly must make that call itself, as BlockInteractionHandler
 * does after adding flags.
 */
package lv.pelmenex.simplectf.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lv.pelmenex.simplectf.game.FlagData;
import lv.pelmenex.simplectf.game.GameState;
import lv.pelmenex.simplectf.game.TeamColor;
import lv.pelmenex.simplectf.util.CtfConstants;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class CtfSavedData extends SavedData {
    public GameState gameState = GameState.STOPPED;
    public final List<FlagData> flags = new ArrayList<>();
    public final Set<String> registeredPlatforms = new HashSet<>();

    public int redScore = 0;
    public int greenScore = 0;
    public int redDeaths = 0;
    public int greenDeaths = 0;
    public int redCarrierDeaths = 0;
    public int greenCarrierDeaths = 0;
    public int redSlowFlagCount = 0;
    public int greenSlowFlagCount = 0;
    public int redSlowdownPercent = 0;
    public int greenSlowdownPercent = 0;
    /**
     * Starts at CtfConstants.DEFAULT_RETURN_TIME and keeps that value when a loaded tag has no
     * ReturnTimeSeconds entry.
     */
    public int returnTimeSeconds = CtfConstants.DEFAULT_RETURN_TIME;
    /**
     * Keyed by player name, not UUID, so a renamed player starts again from zero.
     */
    public final Map<String, Integer> individualCaptures = new HashMap<>();

    /**
     * Builds a fresh instance from a saved tag. The GameState string must match an enum constant
     * name, or valueOf throws IllegalArgumentException.
     */
    public static CtfSavedData load(CompoundTag compound) {
        CtfSavedData instance = new CtfSavedData();
        instance.gameState = GameState.valueOf(compound.m_128461_("GameState"));
        instance.redScore = compound.m_128451_("RedScore");
        instance.greenScore = compound.m_128451_("GreenScore");
        instance.redDeaths = compound.m_128451_("RedDeaths");
        instance.greenDeaths = compound.m_128451_("GreenDeaths");
        instance.redCarrierDeaths = compound.m_128451_("RedCarrierDeaths");
        instance.greenCarrierDeaths = compound.m_128451_("GreenCarrierDeaths");
        instance.redSlowFlagCount = compound.m_128451_("RedSlowFlagCount");
        instance.greenSlowFlagCount = compound.m_128451_("GreenSlowFlagCount");
        instance.redSlowdownPercent = compound.m_128451_("RedSlowdownPercent");
        instance.greenSlowdownPercent = compound.m_128451_("GreenSlowdownPercent");
        if (compound.m_128441_("ReturnTimeSeconds")) {
            instance.returnTimeSeconds = compound.m_128451_("ReturnTimeSeconds");
        }

        // m_7176_ always writes a Flags list, so once this data has been saved the legacy
        // RedFlag/GreenFlag branch is no longer taken.
        if (compound.m_128441_("Flags")) {
            // 10 = compound tag type
            ListTag flagTag = compound.m_128437_("Flags", 10);
            for (int i = 0; i < flagTag.size(); i++) {
                FlagData flag = new FlagData();
                // Each entry becomes a new FlagData in list order, so flag order survives a save
                // and load.
                flag.load(flagTag.m_128728_(i));
                instance.flags.add(flag);
            }
        } else {
            loadLegacyFlag(compound, instance, "RedFlag", TeamColor.RED);
            loadLegacyFlag(compound, instance, "GreenFlag", TeamColor.GREEN);
        }
        if (compound.m_128441_("RegisteredPlatforms")) {
            // 8 = string tag type
            ListTag platformTag = compound.m_128437_("RegisteredPlatforms", 8);
            for (int i = 0; i < platformTag.size(); i++) {
                // Duplicate keys in the tag collapse into one entry in the set.
                instance.registeredPlatforms.add(platformTag.m_128778_(i));
            }
        }

        if (compound.m_128441_("IndividualCaptures")) {
            CompoundTag capTag = compound.m_128469_("IndividualCaptures");
            for (String key : capTag.m_128431_()) {
                instance.individualCaptures.put(key, capTag.m_128451_(key));
            }
        }

        return instance;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag compound) {
        compound.m_128359_("GameState", gameState.name());
        compound.m_128405_("RedScore", redScore);
        compound.m_128405_("GreenScore", greenScore);
        compound.m_128405_("RedDeaths", redDeaths);
        compound.m_128405_("GreenDeaths", greenDeaths);
        compound.m_128405_("RedCarrierDeaths", redCarrierDeaths);
        compound.m_128405_("GreenCarrierDeaths", greenCarrierDeaths);
        compound.m_128405_("RedSlowFlagCount", redSlowFlagCount);
        compound.m_128405_("GreenSlowFlagCount", greenSlowFlagCount);
        compound.m_128405_("RedSlowdownPercent", redSlowdownPercent);
        compound.m_128405_("GreenSlowdownPercent", greenSlowdownPercent);
        compound.m_128405_("ReturnTimeSeconds", returnTimeSeconds);

        ListTag flagTag = new ListTag();
        for (FlagData flag : flags) {
            flagTag.add(flag.save(new CompoundTag()));
        }
        compound.m_128365_("Flags", flagTag);

        ListTag platformTag = new ListTag();
        // HashSet order is not fixed, so entry order in the tag can change between saves; load
        // reads them back into a set, where order does not matter.
        for (String platform : registeredPlatforms) {
            platformTag.add(StringTag.m_129297_(platform));
        }
        compound.m_128365_("RegisteredPlatforms", platformTag);

        CompoundTag capTag = new CompoundTag();
        for (Map.Entry<String, Integer> entry : individualCaptures.entrySet()) {
            capTag.m_128405_(entry.getKey(), entry.getValue());
        }
        compound.m_128365_("IndividualCaptures", capTag);

        return compound;
    }

    /**
     * The shown callers always pass the level for Level.f_46428_, so data for every dimension
     * lives in this one instance.
     */
    public static CtfSavedData getData(ServerLevel world) {
        return world.m_8895_().m_164861_(
                CtfSavedData::load,
                CtfSavedData::new,
                "ctf_score"
        );
    }

    public GameState getGameState() {
        return gameState;
    }

    public void setGameState(GameState gameState) {
        this.gameState = gameState;
        this.m_77762_();
    }

    /**
     * Reads a single-flag compound under key into a flag for team with index 0. A flag whose home
     * position equals BlockPos.f_121853_ is not added.
     */
    private static void loadLegacyFlag(CompoundTag compound, CtfSavedData data, String key, TeamColor team) {
        if (!compound.m_128441_(key)) {
            return;
        }
        FlagData flag = new FlagData(team, 0);
        flag.load(compound.m_128469_(key));
        if (!flag.getHomePosition().equals(BlockPos.f_121853_)) {
            data.flags.add(flag);
        }
    }

    /**
     * toList() returns an unmodifiable list, so callers add flags through data.flags. The list's
     * size is used as the next free index when flags are registered.
     */
    public List<FlagData> getFlags(TeamColor team) {
        return flags.stream().filter(flag -> flag.getOwner() == team).toList();
    }

    /**
     * Returns the first flag with this owner and index, or null. Index uniqueness is not enforced
     * here.
     */
    public FlagData findFlag(TeamColor team, int flagIndex) {
        return flags.stream()
                .filter(flag -> flag.getOwner() == team && flag.getFlagIndex() == flagIndex)
                .findFirst()
                .orElse(null);
    }

    /**
     * A null captureId returns null, even if some flags also have a null capture attempt id.
     */
    public FlagData findFlag(TeamColor team, UUID captureId) {
        return flags.stream()
                .filter(flag -> flag.getOwner() == team && captureId != null && captureId.equals(flag.getCaptureAttemptId()))
                .findFirst()
                .orElse(null);
    }

    public int getSlowFlagCount(TeamColor team) {
        // Any value other than RED, including null, reads the green fields. The same holds for
        // every team switch below.
        return team == TeamColor.RED ? redSlowFlagCount : greenSlowFlagCount;
    }

    public int getSlowdownPercent(TeamColor team) {
        return team == TeamColor.RED ? redSlowdownPercent : greenSlowdownPercent;
    }

    public void setSlowdown(TeamColor team, int flagCount, int percent) {
        if (team == TeamColor.RED) {
            redSlowFlagCount = flagCount;
            redSlowdownPercent = percent;
        } else {
            greenSlowFlagCount = flagCount;
            greenSlowdownPercent = percent;
        }
        this.m_77762_();
    }

    public void registerPlatform(ResourceKey<Level> dimension, BlockPos pos) {
        registeredPlatforms.add(platformKey(dimension, pos));
        this.m_77762_();
    }

    public boolean isRegisteredPlatform(ResourceKey<Level> dimension, BlockPos pos) {
        return registeredPlatforms.contains(platformKey(dimension, pos));
    }

    /**
     * Joins the dimension's m_135782_() text and the three coordinates with colons. For example,
     * if the dimension prints as minecraft:overworld and the position is 10, 64, -5, the key is
     * minecraft:overworld:10:64:-5.
     */
    private static String platformKey(ResourceKey<Level> dimension, BlockPos pos) {
        return dimension.m_135782_() + ":" + pos.m_123341_() + ":" + pos.m_123342_() + ":" + pos.m_123343_();
    }

    public int getRedScore() {
        return redScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
        this.m_77762_();
    }

    /**
     * No bounds check: a negative amount lowers the score, and the sum can overflow int.
     */
    public void addRedScore(int amount) {
        this.redScore += amount;
        this.m_77762_();
    }

    public int getGreenScore() {
        return greenScore;
    }

    public void setGreenScore(int greenScore) {
        this.greenScore = greenScore;
        this.m_77762_();
    }

    public void addGreenScore(int amount) {
        this.greenScore += amount;
        this.m_77762_();
    }

    public int getDeaths(TeamColor team) {
        return team == TeamColor.RED ? redDeaths : greenDeaths;
    }

    public int getCarrierDeaths(TeamColor team) {
        return team == TeamColor.RED ? redCarrierDeaths : greenCarrierDeaths;
    }

    /**
     * Every death adds to the team total, and a death while carrying a flag also adds to the
     * carrier count. Carrier deaths are therefore never more than total deaths.
     */
    public void addDeath(TeamColor team, boolean carryingFlag) {
        if (team == TeamColor.RED) {
            redDeaths++;
            if (carryingFlag) {
                redCarrierDeaths++;
            }
        } else {
            greenDeaths++;
            if (carryingFlag) {
                greenCarrierDeaths++;
            }
        }
        this.m_77762_();
    }

    /**
     * Clears only scores and deaths. Slowdown settings, return time, individual captures, flags
     * and platforms are kept.
     */
    public void resetStats() {
        this.redScore = 0;
        this.greenScore = 0;
        this.redDeaths = 0;
        this.greenDeaths = 0;
        this.redCarrierDeaths = 0;
        this.greenCarrierDeaths = 0;
        this.m_77762_();
    }

    public int getReturnTimeSeconds() {
        return returnTimeSeconds;
    }

    public void setReturnTimeSeconds(int returnTimeSeconds) {
        this.returnTimeSeconds = returnTimeSeconds;
        this.m_77762_();
    }

    public int getIndividualCapture(String playerName) {
        return individualCaptures.getOrDefault(playerName, 0);
    }

    public void addIndividualCapture(String playerName) {
        // The first capture inserts 1, and each later capture adds 1 to the stored count.
        individualCaptures.merge(playerName, 1, Integer::sum);
        this.m_77762_();
    }

    /**
     * Returns the live map, so changes made through it skip m_77762_.
     */
    public Map<String, Integer> getIndividualCaptures() {
        return individualCaptures;
    }
}
