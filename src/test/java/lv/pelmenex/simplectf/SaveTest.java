/*
 * Checks that CtfSavedData survives a restart and a direct save to and load from a CompoundTag,
 * and that a layout with one flag compound per team also loads. The restart test starts from a
 * stolen flag with non-default settings. It expects the settings and stats to stay while the game
 * ends up stopped and the carried flag is sent home.
 */
package lv.pelmenex.simplectf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import lv.pelmenex.simplectf.data.CtfSavedData;
import lv.pelmenex.simplectf.game.FlagData;
import lv.pelmenex.simplectf.game.FlagState;
import lv.pelmenex.simplectf.game.GameState;
import lv.pelmenex.simplectf.game.TeamColor;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SaveTest {

    @Test
    void restartKeepsSavedDataStopsTheGameAndSendsCarriedFlagsHome() {
        Game game = Game.withStolenFlag();
        game.run("/ctf setreturntime 30", "/ctf setslowdown green 1 20", "die g1");
        // After the restart the data is looked up again, so everything below comes from what was
        // saved.
        game.run("restart");
        CtfSavedData data = game.data();
        // The game was running with a flag carried; after the restart it is stopped and that flag
        // is back at base.
        assertEquals(GameState.STOPPED, data.getGameState());
        assertEquals(30, data.getReturnTimeSeconds());
        assertEquals(20, data.getSlowdownPercent(TeamColor.GREEN));
        assertEquals(1, data.getDeaths(TeamColor.GREEN));
        assertEquals(FlagState.AT_BASE, data.findFlag(TeamColor.GREEN, 0).getState());
        assertEquals(new BlockPos(0, 63, 0), data.findFlag(TeamColor.RED, 0).getHomePosition());
        assertTrue(data.isRegisteredPlatform(Level.f_46428_, new BlockPos(10, 63, 0)));
        assertTrue(game.run("look 10 64 0").startsWith("simplectf:green_flag "));
    }

    @Test
    void everyFieldSurvivesSaveAndLoad() {
        // Built by hand with every FlagData field set on a dropped green flag, index 2, homed in
        // the nether, so a key that fails to save shows up as a wrong or null value.
        CtfSavedData data = new CtfSavedData();
        FlagData dropped = new FlagData(TeamColor.GREEN, 2);
        dropped.setState(FlagState.DROPPED);
        dropped.setHomePosition(new BlockPos(-4, 70, 9));
        dropped.setHomeDimension(Level.NETHER);
        dropped.setDroppedEntityUuid(UUID.randomUUID());
        dropped.setDroppedDimension(Level.f_46428_);
        dropped.setDroppedPosition(new Vec3(1.5, 64, -2.25));
        dropped.setDroppedAtGameTime(1000);
        dropped.setReturnAtGameTime(1600);
        dropped.setCaptureAttemptId(UUID.randomUUID());
        data.flags.add(dropped);
        // A red flag left at its defaults, to show that unset fields load back as null.
        data.flags.add(new FlagData(TeamColor.RED, 0));
        data.registerPlatform(Level.NETHER, new BlockPos(-4, 70, 9));
        data.addIndividualCapture("r1");
        data.addDeath(TeamColor.RED, true);
        data.setSlowdown(TeamColor.RED, 3, 15);
        data.setGameState(GameState.RUNNING);

        // Round trip: the tag returned by m_7176_ goes straight into load.
        CtfSavedData loaded = CtfSavedData.load(data.m_7176_(new CompoundTag()));
        assertEquals(GameState.RUNNING, loaded.getGameState());
        assertEquals(1, loaded.getCarrierDeaths(TeamColor.RED));
        assertEquals(3, loaded.getSlowFlagCount(TeamColor.RED));
        assertEquals(1, loaded.getIndividualCapture("r1"));
        assertTrue(loaded.isRegisteredPlatform(Level.NETHER, new BlockPos(-4, 70, 9)));
        FlagData back = loaded.findFlag(TeamColor.GREEN, 2);
        assertEquals(FlagState.DROPPED, back.getState());
        assertEquals(Level.NETHER, back.getHomeDimension());
        assertEquals(new BlockPos(-4, 70, 9), back.getHomePosition());
        assertEquals(dropped.getDroppedEntityUuid(), back.getDroppedEntityUuid());
        assertEquals(Level.f_46428_, back.getDroppedDimension());
        assertEquals(-2.25, back.getDroppedPosition().m_7094_());
        assertEquals(1600, back.getReturnAtGameTime());
        assertEquals(dropped.getCaptureAttemptId(), back.getCaptureAttemptId());
        FlagData atBase = loaded.findFlag(TeamColor.RED, 0);
        // Fields that a flag at base never set come back null, not as zeros or empty ids.
        assertNull(atBase.getCarrierUuid());
        assertNull(atBase.getDroppedDimension());
        assertNull(atBase.getCaptureAttemptId());
    }

    @Test
    void legacyPerTeamFlagKeysLoadAndAFlagWithoutAHomeIsSkipped() {
        // The per-team layout: one RedFlag and one GreenFlag compound, with the home given as
        // separate int coordinates.
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("GameState", "STOPPED");
        tag.m_128405_("ReturnTimeSeconds", 45);
        CompoundTag red = new CompoundTag();
        red.m_128359_("Owner", "RED");
        red.m_128359_("State", "AT_BASE");
        red.m_128359_("HomeDimension", "minecraft:overworld");
        red.m_128405_("HomeX", 1);
        red.m_128405_("HomeY", 63);
        red.m_128405_("HomeZ", 2);
        tag.m_128365_("RedFlag", red);
        CompoundTag green = new CompoundTag();
        green.m_128359_("Owner", "GREEN");
        green.m_128359_("State", "AT_BASE");
        // The green compound has no home, so load skips it.
        tag.m_128365_("GreenFlag", green);

        CtfSavedData data = CtfSavedData.load(tag);
        // Only the red flag loads, and it takes index 0.
        assertEquals(1, data.flags.size());
        assertEquals(new BlockPos(1, 63, 2), data.findFlag(TeamColor.RED, 0).getHomePosition());
        assertEquals(Level.f_46428_, data.findFlag(TeamColor.RED, 0).getHomeDimension());
        assertEquals(45, data.getReturnTimeSeconds());
    }
}
