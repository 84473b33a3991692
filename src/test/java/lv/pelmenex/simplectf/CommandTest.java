/*
 * Drives the /ctf command tree through the test console and checks what each subcommand prints and
 * changes in the saved data. It covers permission and tab completion, team setup and the start
 * checks, start, stop, reset and status, base and structure registration, the return-time range
 * and the carrier slowdown. Most tests build on Game.withBases or Game.withStolenFlag and compare
 * exact console output, so message wording and the order of broadcasts, r1 before g1, are part of
 * what is checked.
 */
package lv.pelmenex.simplectf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

import lv.pelmenex.simplectf.data.CtfSavedData;
import lv.pelmenex.simplectf.game.FlagData;
import lv.pelmenex.simplectf.game.FlagState;
import lv.pelmenex.simplectf.game.GameState;
import lv.pelmenex.simplectf.game.TeamColor;
import lv.pelmenex.simplectf.registry.ModBlocks;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldSave;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.Test;

class CommandTest {

    @Test
    void ctfNeedsLevelTwoAndTabSuggestsTeamsAndTargets() {
        Game game = new Game();
        // p1 joins as an ordinary player and op1 as an operator; the command is hidden from p1, so
        // it reports as unknown rather than as a permission error.
        game.run("join p1", "join op1 op");
        assertTrue(game.run("as op1 /ctf help").startsWith("[op1] Available CTF commands:\n"));
        assertTrue(game.run("as p1 /ctf help").startsWith("[p1] [error] Unknown command"));
        // setbase completes only the two teams, while return adds all as a third target.
        assertEquals("red, green\n", game.run("complete /ctf setbase "));
        assertEquals("red, green, all\n", game.run("complete /ctf return "));
    }

    @Test
    void setupMakesRedAndGreenTeamsAndStartChecksTeamsThenFlagsInOrder() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Used only for its side effect: as LoadingTest shows, creating a Game registers the
        // blocks, items and channel before this separate server starts.
        new Game();
        // A server that has started without the mod's start-up team setup.
        MinecraftServer server = new MinecraftServer(new WorldSave(), new PrintStream(bytes, true, StandardCharsets.UTF_8));
        // Posting the starting event runs the mod's start-up listeners against this bare server;
        // the /ctf commands work on it afterwards.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        CommandSourceStack console = new CommandSourceStack(server, server.m_129880_(Level.f_46428_), null, 4);
        CtfSavedData data = CtfSavedData.getData(server.m_129880_(Level.f_46428_));
        List<String> expected = List.of(
                "[error] Red team does not exist. Run /ctf setup first.\n",
                "[error] Green team does not exist. Run /ctf setup first.\n",
                "[error] No red flags registered. Run /ctf setbase red.\n",
                "[error] No green flags registered. Run /ctf setbase green.\n");
        // fixes[i] clears the failure that expected[i] names, so each start attempt gets one check
        // further: team checks come before flag checks, and Red before Green. The redteam name
        // alone gets past the Red check, and /ctf setup then supplies the Green team.
        Runnable[] fixes = {
                () -> server.m_129896_().m_83492_("redteam"),
                () -> server.m_129892_().performPrefixedCommand(console, "/ctf setup"),
                () -> data.flags.add(new FlagData(TeamColor.RED, 0)),
                () -> data.flags.add(new FlagData(TeamColor.GREEN, 0)) };
        // The buffer is cleared before each start, so every assertion sees only that attempt's
        // single error line.
        for (int i = 0; i < expected.size(); i++) {
            bytes.reset();
            server.m_129892_().performPrefixedCommand(console, "/ctf start");
            assertEquals(expected.get(i), bytes.toString(StandardCharsets.UTF_8));
            fixes[i].run();
        }
        // Setup's teams are named Red and Green, alongside the earlier redteam, and carry the
        // matching colours.
        assertEquals(ChatFormatting.RED, server.m_129896_().m_83489_("Red").getColor());
        assertEquals(ChatFormatting.GREEN, server.m_129896_().m_83489_("Green").getColor());
        // No start ran after the last fix, so the state is still STOPPED.
        assertEquals(GameState.STOPPED, data.getGameState());
    }

    @Test
    void startResetsStatsAndSendsFlagsHome() {
        Game game = Game.withStolenFlag();
        // Standing over the own platform at 0.5 64 0.5 scores on the next tick and leaves the
        // green flag CAPTURED.
        game.run("move r1 0.5 64 0.5", "tick");
        assertEquals(1, game.data().getRedScore());
        assertEquals(FlagState.CAPTURED, game.data().getFlags(TeamColor.GREEN).get(0).getState());
        // Start first sends every flag home and announces this to each player, then announces the
        // start with each team's flag count; the score goes back to 0.
        String start = game.run("/ctf start");
        assertTrue(start.startsWith("[r1] The Green Flag has returned to its base.\n"), start);
        assertTrue(start.endsWith("[g1] Capture the Flag has started! Red team has 1 flags; Green team has 1 flags.\n"), start);
        assertEquals(0, game.data().getRedScore());
        assertEquals(GameState.RUNNING, game.data().getGameState());
        assertTrue(game.run("look 10 64 0").startsWith("simplectf:green_flag "));
    }

    @Test
    void setbaseRegistersAPlatformAndRejectsConsoleWithoutCoordinatesOtherBlocksAndBadTeams() {
        Game game = Game.withBases();
        // r1 ends up standing on the green platform at 6 63 5, the block that setbase uses when a
        // player gives no coordinates.
        game.run("place r1 simplectf:red_flag_platform 5 63 5", "place r1 simplectf:green_flag_platform 6 63 5", "move r1 6.5 64 5.5");
        // Team names ignore case, and the console may set a base when it passes coordinates.
        assertEquals("Red base platform registered at BlockPos{x=5, y=63, z=5}. Place flags, then use /ctf register red.\n",
                game.run("/ctf setbase RED 5 63 5"));
        assertEquals("[r1] Green base platform registered at BlockPos{x=6, y=63, z=5}. Place flags, then use /ctf register green.\n",
                game.run("as r1 /ctf setbase green"));
        assertTrue(game.data().isRegisteredPlatform(Level.f_46428_, new BlockPos(5, 63, 5)));
        assertTrue(game.data().isRegisteredPlatform(Level.f_46428_, new BlockPos(6, 63, 5)));
        // Without coordinates the console has no position to use, so only players may leave them
        // out.
        assertEquals("[error] Only players can use this command.\n", game.run("/ctf setbase red"));
        // 5 64 5 is the air above the platform; the named block itself must be a flag platform.
        assertEquals("[error] Base must be placed on a Flag Platform.\n", game.run("/ctf setbase red 5 64 5"));
        assertEquals("[error] Invalid team. Use 'red' or 'green'.\n", game.run("/ctf setbase blue 5 63 5"));
    }

    @Test
    void registerTakesConnectedPlatformsAndNumbersNewFlagsInPackedPositionOrder() {
        Game game = Game.withBases();
        ServerLevel level = game.overworld();
        // Platforms and flags set without placing them, as a loaded structure would be.
        for (BlockPos platform : List.of(new BlockPos(-1, 63, 0), new BlockPos(1, 63, 0), new BlockPos(0, 63, 1))) {
            level.m_7731_(platform, ModBlocks.RED_FLAG_PLATFORM.get().m_49966_(), 3);
            level.m_7731_(platform.m_7494_(), ModBlocks.RED_FLAG.get().m_49966_(), 3);
        }
        // A green platform touching the red structure; register counts it among the connected
        // platforms even when registering red.
        level.m_7731_(new BlockPos(0, 63, -1), ModBlocks.GREEN_FLAG_PLATFORM.get().m_49966_(), 3);
        assertEquals("[error] Only players can register a structure.\n", game.run("/ctf register red"));
        // 50 64 50 has no platform under it, so nothing is connected to where r1 stands.
        assertEquals("[r1] [error] Stand on a connected platform structure.\n", game.run("move r1 50 64 50", "as r1 /ctf register red"));
        // From 0 63 0 the search reaches the three new red platforms and the green one, 5 blocks
        // in all; the flag at 0 64 0 is already known from withBases, so only the three above the
        // new platforms are added.
        assertEquals("[r1] Registered 5 platform blocks and 3 new red flags.\n", game.run("move r1 0.5 64 0.5", "as r1 /ctf register red"));
        // Sorting by flag index puts the old flag, index 0, first, then the new ones in the order
        // register numbered them by packed position, where x outranks z, so 0 63 1 comes before 1
        // 63 0.
        List<BlockPos> homes = game.data().getFlags(TeamColor.RED).stream()
                .sorted(Comparator.comparingInt(FlagData::getFlagIndex)).map(FlagData::getHomePosition).toList();
        // A negative x packs to a negative long, so it sorts first.
        assertEquals(List.of(new BlockPos(0, 63, 0), new BlockPos(-1, 63, 0), new BlockPos(0, 63, 1), new BlockPos(1, 63, 0)), homes);
        assertTrue(game.data().isRegisteredPlatform(Level.f_46428_, new BlockPos(0, 63, -1)));
        // A second register adds no flags, since every flag position is already known, yet still
        // counts all 5 platforms.
        assertEquals("[r1] Registered 5 platform blocks and 0 new red flags.\n", game.run("as r1 /ctf register red"));
    }

    @Test
    void returnTimeMustLieBetween5And3600() {
        Game game = new Game();
        // Both bounds are inclusive: 4 and 3601 fail, while 5 is accepted and stored.
        assertEquals("[error] Return time must be between 5 and 3600 seconds.\n", game.run("/ctf setreturntime 4"));
        assertEquals("[error] Return time must be between 5 and 3600 seconds.\n", game.run("/ctf setreturntime 3601"));
        assertEquals("Flag return time set to 5 seconds.\n", game.run("/ctf setreturntime 5"));
        assertEquals(5, game.data().getReturnTimeSeconds());
    }

    @Test
    void slowdownHitsCarriersOfTheLastFlagsCompoundsAndEndsWithTheGame() {
        Game game = Game.withBases();
        game.run("place g1 simplectf:green_flag_platform 11 63 0", "place g1 simplectf:green_flag 11 64 0");
        // Last 1 of Green's 2 flags: only index 1, the flag at 11 64 0, slows its carrier.
        assertEquals("Green slowdown set: last 1 flags, 20 percent.\n", game.run("/ctf setslowdown green 1 20"));
        AttributeInstance speed = game.player("r1").m_21051_(Attributes.f_22279_);
        // Carrying index 0 leaves the speed at 0.1; twenty ticks are enough for the slowdown
        // update to run.
        game.run("/ctf start", "move r1 10 64 0", "use r1 10 64 0", "tick 20");
        assertEquals(0.1, speed.getValue(), 1e-9);
        // Stop sends the flag home, so after the restart r1 carries only index 1: 0.1 x 0.8 =
        // 0.08.
        game.run("/ctf stop", "/ctf start", "move r1 11 64 0", "use r1 11 64 0", "tick 20");
        assertEquals(0.08, speed.getValue(), 1e-9);
        // A second flag held at once compounds: 0.8 x 0.8.
        FlagData first = game.data().findFlag(TeamColor.GREEN, 0);
        // Index 0 is marked as carried by r1 without a steal; widening the setting to the last 2
        // flags then makes both count.
        first.setState(FlagState.CARRIED);
        first.setCarrierUuid(game.player("r1").m_20148_());
        game.run("/ctf setslowdown green 2 20", "tick 20");
        assertEquals(0.064, speed.getValue(), 1e-9);
        // Stopping the game lifts the slowdown on the next update, back to 0.1.
        game.run("/ctf stop", "tick 20");
        assertEquals(0.1, speed.getValue(), 1e-9);
        assertEquals("[error] Invalid team. Use 'red' or 'green'.\n", game.run("/ctf setslowdown blue 1 20"));
    }

    @Test
    void stopKeepsStatsResetClearsThemStatusShowsThemAndReturnSendsFlagsHome() {
        Game game = Game.withStolenFlag();
        // g1 dies while r1 still carries the green flag, giving Green one death that stop must
        // keep.
        game.run("die g1");
        // Stop sends the carried flag home, takes the item from r1 and ends with the stop
        // announcement.
        String stop = game.run("/ctf stop");
        assertTrue(stop.contains("[g1] The Green Flag has returned to its base.\n"), stop);
        assertTrue(stop.endsWith("[g1] Capture the Flag has been stopped.\n"), stop);
        assertFalse(game.run("show r1").contains("slot"));
        // Status after stop: the scores were 0 anyway, the return time is the default 60 seconds,
        // and no slowdown was set.
        assertEquals("""
                Game: STOPPED
                Red score: 0
                Green score: 0
                Return time: 60 seconds
                Red flags: 1
                Green flags: 1
                Red slowdown: last 0, 0%
                Green slowdown: last 0, 0%
                """, game.run("/ctf status"));
        assertEquals(1, game.data().getDeaths(TeamColor.GREEN));
        // Reset announces the return again even though stop already sent the flag home, then
        // zeroes the deaths.
        assertTrue(game.run("/ctf reset").endsWith("[g1] The Green Flag has returned to its base.\nCTF game fully reset.\n"));
        assertEquals(0, game.data().getDeaths(TeamColor.GREEN));

        game.run("/ctf start", "use r1 10 64 0");
        // Saving first clears the dirty mark, so the isDirty check below shows that return itself
        // marked the data.
        game.overworld().m_8895_().save();
        // return green sets the flag AT_BASE and puts the block back at 10 64 0.
        assertTrue(game.run("/ctf return green").endsWith("Green flags returned to base.\n"));
        assertEquals(FlagState.AT_BASE, game.data().getFlags(TeamColor.GREEN).get(0).getState());
        assertTrue(game.data().isDirty());
        assertTrue(game.run("look 10 64 0").startsWith("simplectf:green_flag "));
        assertTrue(game.run("/ctf return all").endsWith("All flags returned to base.\n"));
        assertEquals("[error] Invalid target. Use 'red', 'green', or 'all'.\n", game.run("/ctf return blue"));
    }
}
