/*
 * Registers the /ctf command tree and carries out each subcommand against the one CtfSavedData
 * instance kept in the Level.f_46428_ level. Setup commands create teams, register platform
 * blocks, and record team flags found one block above connected platforms. Other commands set the
 * return time and slowdown, and change game state: start checks that both teams and their flags
 * exist, and stop and reset return every flag and strip flag items from online players. Each
 * handler returns 1 on success and 0 after sending an error, and handlers that change data mark
 * the saved data dirty once at the end.
 */
package lv.pelmenex.simplectf.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lv.pelmenex.simplectf.data.CtfSavedData;
import lv.pelmenex.simplectf.game.FlagData;
import lv.pelmenex.simplectf.game.FlagManager;
import lv.pelmenex.simplectf.game.FlagState;
import lv.pelmenex.simplectf.game.GameState;
import lv.pelmenex.simplectf.game.ScoreManager;
import lv.pelmenex.simplectf.game.TeamColor;
import lv.pelmenex.simplectf.game.TeamManager;
import lv.pelmenex.simplectf.registry.ModBlocks;
import lv.pelmenex.simplectf.util.CtfConstants;
import lv.pelmenex.simplectf.util.FlagItemUtil;
import lv.pelmenex.simplectf.util.MessageUtil;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CtfCommands {

    /**
     * Builds the whole literal tree under "ctf". The requires filter on the root applies to every
     * subcommand, and each executor lambda captures the server passed in here.
     */
    public static void register(MinecraftServer server) {
        LiteralArgumentBuilder<CommandSourceStack> main = Commands.m_82127_("ctf")
                .requires(source -> source.m_6761_(2))

                // /ctf help
                .then(Commands.m_82127_("help")
                        .executes(ctx -> cmdHelp(ctx.getSource()))
                )

                // /ctf setup
                .then(Commands.m_82127_("setup")
                        .executes(ctx -> cmdSetup(ctx.getSource(), server))
                )

                // /ctf register <red|green>
                .then(Commands.m_82127_("register")
                        .then(Commands.m_82129_("team", StringArgumentType.string())
                                .executes(ctx -> cmdRegisterStructure(
                                        ctx.getSource(), server,
                                        StringArgumentType.getString(ctx, "team")))
                        )
                )

                // /ctf setbase <red|green> [x] [y] [z]
                .then(Commands.m_82127_("setbase")
                        .then(Commands.m_82129_("team", StringArgumentType.string())
                                .suggests((ctx, builder) -> {
                                    // These are only tab suggestions; the argument is a plain
                                    // string, so any word reaches the handler, which does its own
                                    // validation.
                                    builder.suggest("red").suggest("green");
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> cmdSetBaseAtFeet(
                                        ctx.getSource(), server,
                                        StringArgumentType.getString(ctx, "team")))
                                .then(Commands.m_82129_("x", IntegerArgumentType.integer())
                                        .then(Commands.m_82129_("y", IntegerArgumentType.integer())
                                                .then(Commands.m_82129_("z", IntegerArgumentType.integer())
                                                        .executes(ctx -> cmdSetBaseAtCoords(
                                                                ctx.getSource(), server,
                                                                StringArgumentType.getString(ctx, "team"),
                                                                new BlockPos(
                                                                        IntegerArgumentType.getInteger(ctx, "x"),
                                                                        IntegerArgumentType.getInteger(ctx, "y"),
                                                                        IntegerArgumentType.getInteger(ctx, "z")))
                                                        )
                                                )
                                        )
                                )
                        )
                )

                // /ctf setreturntime <seconds>
                .then(Commands.m_82127_("setreturntime")
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer())
                                .executes(ctx -> cmdSetReturnTime(
                                        ctx.getSource(), server,
                                        IntegerArgumentType.getInteger(ctx, "seconds")))
                        )
                )

                // /ctf setslowdown <red|green> <last-flag-count> <percent>
                .then(Commands.m_82127_("setslowdown")
                        .then(Commands.m_82129_("team", StringArgumentType.string())
                                .then(Commands.m_82129_("lastFlags", IntegerArgumentType.integer(0, 1000))
                                        .then(Commands.m_82129_("percent", IntegerArgumentType.integer(0, 100))
                                                .executes(ctx -> cmdSetSlowdown(
                                                        ctx.getSource(), server,
                                                        StringArgumentType.getString(ctx, "team"),
                                                        IntegerArgumentType.getInteger(ctx, "lastFlags"),
                                                        IntegerArgumentType.getInteger(ctx, "percent")))
                                        )
                                )
                        )
                )

                // /ctf start
                .then(Commands.m_82127_("start")
                        .executes(ctx -> cmdStart(ctx.getSource(), server))
                )

                // /ctf stop
                .then(Commands.m_82127_("stop")
                        .executes(ctx -> cmdStop(ctx.getSource(), server))
                )

                // /ctf reset
                .then(Commands.m_82127_("reset")
                        .executes(ctx -> cmdReset(ctx.getSource(), server))
                )

                // /ctf status
                .then(Commands.m_82127_("status")
                        .executes(ctx -> cmdStatus(ctx.getSource(), server))
                )

                // /ctf return <red|green|all>
                .then(Commands.m_82127_("return")
                        .then(Commands.m_82129_("target", StringArgumentType.string())
                                .suggests((ctx, builder) -> {
                                    // "all" is suggested alongside the team names; cmdReturn
                                    // checks for it only after the name fails to parse as a team.
                                    builder.suggest("red").suggest("green").suggest("all");
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> cmdReturn(
                                        ctx.getSource(), server,
                                        StringArgumentType.getString(ctx, "target")))
                        )
                );

        // Adds the tree to the server's dispatcher, so this must run once the server instance
        // exists.
        server.m_129892_().m_82094_().register(main);
    }

    // -------------------------------------------------------------------------
    // Command implementations
    // -------------------------------------------------------------------------

    private static int cmdHelp(CommandSourceStack source) {
        // The return-time range in this text is a fixed literal and is not read from CtfConstants.
        source.m_288197_(() -> Component.m_237113_(
                """
                        Available CTF commands:
                        /ctf help - Show this message
                        /ctf setup - Initialize teams
                        /ctf register <red|green> - Register the connected platform structure
                        /ctf setbase <red|green> [x y z] - Register a base platform without placing a flag
                        /ctf setreturntime <seconds> - Set auto-return time (5-3600)
                        /ctf setslowdown <team> <lastFlags> <percent> - Slow the last flags
                        /ctf start - Start the game
                        /ctf stop - Stop and reset flags
                        /ctf reset - Full score reset
                        /ctf status - Show game status
                        /ctf return <red|green|all> - Manually return flag(s)"""
        ), true);
        return 1;
    }

    private static int cmdSetup(CommandSourceStack source, MinecraftServer server) {
        TeamManager.setupTeams(server);
        MessageUtil.sendSuccess(source, "CTF teams initialized.");
        return 1;
    }

    /**
     * If the player's own block is not a platform, the block below is used without a check,
     * because cmdSetBaseAtCoords rejects non-platform positions itself.
     */
    private static int cmdSetBaseAtFeet(CommandSourceStack source, MinecraftServer server, String teamName) {
        if (!(source.m_81373_() instanceof ServerPlayer player)) {
            MessageUtil.sendError(source, "Only players can use this command.");
            return 0;
        }
        BlockPos pos = player.m_20183_();
        if (!isPlatform(player.m_284548_(), pos)) {
            pos = pos.m_7495_(); // standing on the platform
        }
        return cmdSetBaseAtCoords(source, server, teamName, pos);
    }

    /**
     * The parsed team only shapes the message text. The position is registered the same way for
     * either team, and a platform of either color passes the block check.
     */
    private static int cmdSetBaseAtCoords(CommandSourceStack source, MinecraftServer server, String teamName, BlockPos pos) {
        TeamColor teamColor;
        if (teamName.equalsIgnoreCase("red"))  teamColor = TeamColor.RED;
        else if (teamName.equalsIgnoreCase("green")) teamColor = TeamColor.GREEN;
        else {
            MessageUtil.sendError(source, "Invalid team. Use 'red' or 'green'.");
            return 0;
        }

        // Uses the command source's level, so coordinates given from the console refer to that
        // source's dimension.
        ServerLevel level = source.m_81372_();
        BlockState state = level.m_8055_(pos);
        if (!state.m_60713_(ModBlocks.RED_FLAG_PLATFORM.get()) && !state.m_60713_(ModBlocks.GREEN_FLAG_PLATFORM.get())) {
            MessageUtil.sendError(source, "Base must be placed on a Flag Platform.");
            return 0;
        }

        CtfSavedData data = getSavedData(server);
        // Only the platform is recorded here; no FlagData is created, so cmdStart still fails for
        // this team until /ctf register finds a flag.
        data.registerPlatform(level.m_46472_(), pos);

        String color = teamColor == TeamColor.RED ? "Red" : "Green";
        MessageUtil.sendSuccess(source, color + " base platform registered at " + pos
                + ". Place flags, then use /ctf register " + teamName.toLowerCase() + ".");
        return 1;
    }

    private static int cmdRegisterStructure(CommandSourceStack source, MinecraftServer server, String teamName) {
        if (!(source.m_81373_() instanceof ServerPlayer player)) {
            MessageUtil.sendError(source, "Only players can register a structure.");
            return 0;
        }
        TeamColor team = parseTeam(teamName);
        if (team == null) {
            MessageUtil.sendError(source, "Invalid team. Use 'red' or 'green'.");
            return 0;
        }

        // Tries the player's own block first and then the block below, so both standing inside and
        // standing on top of a platform work. The second check rejects everything else.
        ServerLevel level = player.m_284548_();
        BlockPos start = player.m_20183_();
        if (!isPlatform(level, start)) {
            start = start.m_7495_();
        }
        if (!isPlatform(level, start)) {
            MessageUtil.sendError(source, "Stand on a connected platform structure.");
            return 0;
        }

        // Flood fill over all platform blocks connected to the starting one
        Set<BlockPos> connected = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        while (!queue.isEmpty()) {
            BlockPos pos = queue.remove();
            if (!connected.add(pos)) continue;
            // All six directions are followed, including up and down, so stacked or vertically
            // joined platforms of either color count as one structure.
            for (Direction direction : Direction.values()) {
                BlockPos next = pos.m_121945_(direction);
                if (!connected.contains(next) && isPlatform(level, next)) {
                    queue.add(next);
                }
            }
        }

        CtfSavedData data = getSavedData(server);
        int registeredFlags = 0;
        // New flag indices continue after the team's existing ones; with three red flags already
        // saved, new red flags get indices 3, 4 and so on.
        int nextIndex = data.getFlags(team).size();
        // The HashSet has no stable order, so sorting by the long from BlockPos::m_121878_ gives
        // the same index assignment each time the same structure is registered.
        List<BlockPos> orderedPlatforms = connected.stream()
                .sorted(Comparator.comparingLong(BlockPos::m_121878_))
                .toList();

        for (BlockPos platform : orderedPlatforms) {
            // Every connected platform is registered, including those with no flag or with the
            // other team's flag on top.
            data.registerPlatform(level.m_46472_(), platform);
            // A flag counts only when it sits one block above the platform and matches the team
            // given in the command.
            BlockState flagState = level.m_8055_(platform.m_7494_());
            boolean isTeamFlag = team == TeamColor.RED
                    ? flagState.m_60713_(ModBlocks.RED_FLAG.get())
                    : flagState.m_60713_(ModBlocks.GREEN_FLAG.get());
            if (!isTeamFlag) continue;

            // Duplicates are matched on home dimension and position within this team's flags, so
            // running register again adds only flags placed since the last run.
            boolean alreadyRegistered = data.getFlags(team).stream().anyMatch(existing ->
                    existing.getHomeDimension().equals(level.m_46472_())
                            && existing.getHomePosition().equals(platform));
            if (!alreadyRegistered) {
                FlagData flag = new FlagData(team, nextIndex++);
                flag.setHomePosition(platform);
                flag.setHomeDimension(level.m_46472_());
                // New flags go straight into data.flags, and the single m_77762_ call after the
                // loop covers all of these additions.
                data.flags.add(flag);
                registeredFlags++;
            }
        }
        data.m_77762_();

        // The platform count is the whole connected set, including blocks that carry no flag.
        MessageUtil.sendSuccess(source, "Registered " + connected.size()
                + " platform blocks and " + registeredFlags + " new "
                + (team == TeamColor.RED ? "red" : "green") + " flags.");
        return 1;
    }

    /**
     * Accepts both platform colors, so the flood fill and the feet checks do not tell the teams'
     * platforms apart.
     */
    private static boolean isPlatform(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(ModBlocks.RED_FLAG_PLATFORM.get())
                || state.m_60713_(ModBlocks.GREEN_FLAG_PLATFORM.get());
    }

    private static int cmdSetReturnTime(CommandSourceStack source, MinecraftServer server, int seconds) {
        // The bounds come from CtfConstants, but the error text states 5 and 3600 as literals.
        if (seconds < CtfConstants.MIN_RETURN_TIME || seconds > CtfConstants.MAX_RETURN_TIME) {
            MessageUtil.sendError(source, "Return time must be between 5 and 3600 seconds.");
            return 0;
        }
        CtfSavedData data = getSavedData(server);
        data.setReturnTimeSeconds(seconds);
        MessageUtil.sendSuccess(source, "Flag return time set to " + seconds + " seconds.");
        return 1;
    }

    /**
     * lastFlags and percent already arrive within 0–1000 and 0–100 because of the argument types,
     * so only the team name is checked here.
     */
    private static int cmdSetSlowdown(CommandSourceStack source, MinecraftServer server,
            String teamName, int lastFlags, int percent) {
        TeamColor team = parseTeam(teamName);
        if (team == null) {
            MessageUtil.sendError(source, "Invalid team. Use 'red' or 'green'.");
            return 0;
        }
        CtfSavedData data = getSavedData(server);
        data.setSlowdown(team, lastFlags, percent);
        String teamLabel = team == TeamColor.RED ? "Red" : "Green";
        MessageUtil.sendSuccess(source, teamLabel + " slowdown set: last " + lastFlags
                + " flags, " + percent + " percent.");
        return 1;
    }

    /**
     * All four checks come before any change to the data, so a failed start leaves flags, stats
     * and game state untouched.
     */
    private static int cmdStart(CommandSourceStack source, MinecraftServer server) {
        CtfSavedData data = getSavedData(server);
        if (!TeamManager.teamExists(server, TeamColor.RED)) {
            MessageUtil.sendError(source, "Red team does not exist. Run /ctf setup first.");
            return 0;
        }
        if (!TeamManager.teamExists(server, TeamColor.GREEN)) {
            MessageUtil.sendError(source, "Green team does not exist. Run /ctf setup first.");
            return 0;
        }
        if (data.getFlags(TeamColor.RED).isEmpty()) {
            MessageUtil.sendError(source, "No red flags registered. Run /ctf setbase red.");
            return 0;
        }
        if (data.getFlags(TeamColor.GREEN).isEmpty()) {
            MessageUtil.sendError(source, "No green flags registered. Run /ctf setbase green.");
            return 0;
        }

        // Ensure all flags start at their home
        for (FlagData flag : data.flags) {
            // Only flags away from base are returned, each to its own owner's home.
            if (flag.getState() != FlagState.AT_BASE) {
                FlagManager.returnFlagToBase(flag, flag.getOwner(), server);
            }
        }

        // Stats are cleared before the state becomes RUNNING, and the HUD update is sent only
        // after the saved data has been updated.
        data.resetStats();
        data.setGameState(GameState.RUNNING);
        data.m_77762_();

        ScoreManager.sendHud(server);
        MessageUtil.broadcast(server, "Capture the Flag has started! Red team has "
                + data.getFlags(TeamColor.RED).size() + " flags; Green team has "
                + data.getFlags(TeamColor.GREEN).size() + " flags.");
        return 1;
    }

    /**
     * Unlike start, every flag is returned whatever its state. Flag items are then removed from
     * every online player's inventory; scores and stats are kept.
     */
    private static int cmdStop(CommandSourceStack source, MinecraftServer server) {
        CtfSavedData data = getSavedData(server);
        for (FlagData flag : data.flags) {
            FlagManager.returnFlagToBase(flag, flag.getOwner(), server);
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            FlagItemUtil.removeFlagFromInventory(player.m_150109_());
        }
        data.setGameState(GameState.STOPPED);
        data.m_77762_();
        MessageUtil.broadcast(server, "Capture the Flag has been stopped.");
        return 1;
    }

    /**
     * Does the same as stop, plus clearing stats. The result is reported only to the caller
     * instead of broadcast.
     */
    private static int cmdReset(CommandSourceStack source, MinecraftServer server) {
        CtfSavedData data = getSavedData(server);
        for (FlagData flag : data.flags) {
            FlagManager.returnFlagToBase(flag, flag.getOwner(), server);
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            FlagItemUtil.removeFlagFromInventory(player.m_150109_());
        }
        data.resetStats();
        data.setGameState(GameState.STOPPED);
        data.m_77762_();
        MessageUtil.sendSuccess(source, "CTF game fully reset.");
        return 1;
    }

    /**
     * Builds a single newline-separated text from the saved data; nothing is changed, so the data
     * is not marked dirty.
     */
    private static int cmdStatus(CommandSourceStack source, MinecraftServer server) {
        CtfSavedData data = getSavedData(server);
        source.m_288197_(() -> Component.m_237113_(
                "Game: " + data.getGameState()
                + "\nRed score: " + data.getRedScore()
                + "\nGreen score: " + data.getGreenScore()
                + "\nReturn time: " + data.getReturnTimeSeconds() + " seconds"
                + "\nRed flags: " + data.getFlags(TeamColor.RED).size()
                + "\nGreen flags: " + data.getFlags(TeamColor.GREEN).size()
                + "\nRed slowdown: last " + data.getSlowFlagCount(TeamColor.RED) + ", "
                + data.getSlowdownPercent(TeamColor.RED) + "%"
                + "\nGreen slowdown: last " + data.getSlowFlagCount(TeamColor.GREEN) + ", "
                + data.getSlowdownPercent(TeamColor.GREEN) + "%"
        ), true);
        return 1;
    }

    /**
     * A team name takes priority, and "all" is tried only when parsing as a team fails. An unknown
     * target returns 0 before the data is marked dirty.
     */
    private static int cmdReturn(CommandSourceStack source, MinecraftServer server, String target) {
        CtfSavedData data = getSavedData(server);
        TeamColor selected = parseTeam(target);
        if (selected != null) {
            for (FlagData flag : data.getFlags(selected)) {
                // The selected team is passed as the owner, instead of each flag's own getOwner()
                // as in the "all" branch.
                FlagManager.returnFlagToBase(flag, selected, server);
            }
            MessageUtil.sendSuccess(source, (selected == TeamColor.RED ? "Red" : "Green") + " flags returned to base.");
        } else if (target.equalsIgnoreCase("all")) {
            for (FlagData flag : data.flags) {
                FlagManager.returnFlagToBase(flag, flag.getOwner(), server);
            }
            MessageUtil.sendSuccess(source, "All flags returned to base.");
        } else {
            MessageUtil.sendError(source, "Invalid target. Use 'red', 'green', or 'all'.");
            return 0;
        }
        data.m_77762_();
        return 1;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private static CtfSavedData getSavedData(MinecraftServer server) {
        // Always reads the level at Level.f_46428_, the same place FlagPlatformBlock reads from,
        // so commands and block behavior share one data instance.
        return CtfSavedData.getData(server.m_129880_(Level.f_46428_));
    }

    private static TeamColor parseTeam(String name) {
        // Matching ignores case, so "RED" and "Red" both parse; any other string, including "all",
        // gives null, which callers treat as invalid or as a non-team target.
        if (name.equalsIgnoreCase("red"))  return TeamColor.RED;
        if (name.equalsIgnoreCase("green")) return TeamColor.GREEN;
        return null;
    }
}
