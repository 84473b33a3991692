/*
 * Exercises the flag and platform blocks through a scripted Game console. Placing a flag on a
 * platform of its own colour registers the structure, and a flag placed anywhere else is refused.
 * While a game runs, placing is cancelled, registered platforms resist breaking, and flags never
 * break. Each check reads the lines the console printed for one run call.
 */
package lv.pelmenex.simplectf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lv.pelmenex.simplectf.game.TeamColor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class BlockTest {

    @Test
    void placingAFlagOnItsOwnPlatformRegistersTheStructure() {
        Game game = new Game();
        // Two-argument join puts r1 on Red, the colour that both platforms and the flag match.
        game.run("join r1 Red");
        assertEquals("""
                r1 placed simplectf:red_flag_platform at 0 63 0
                r1 placed simplectf:red_flag_platform at 1 63 0
                [r1 action bar] Red structure registered automatically.
                r1 placed simplectf:red_flag at 0 64 0
                """, game.run("place r1 simplectf:red_flag_platform 0 63 0", "place r1 simplectf:red_flag_platform 1 63 0",
                "place r1 simplectf:red_flag 0 64 0"));
        // The flag's home is the platform under it at 0 63 0, not the flag block at 0 64 0, and
        // the neighbouring platform at 1 63 0 joins the same registered structure.
        assertEquals(1, game.data().getFlags(TeamColor.RED).size());
        assertEquals(new BlockPos(0, 63, 0), game.data().getFlags(TeamColor.RED).get(0).getHomePosition());
        assertTrue(game.data().isRegisteredPlatform(Level.f_46428_, new BlockPos(1, 63, 0)));
    }

    @Test
    void aFlagStandsOnlyOnItsOwnPlatformAndNothingIsPlacedDuringAGame() {
        Game game = Game.withBases();
        // A red flag over the green base and a green flag over bare ground are both refused.
        assertEquals("[error] simplectf:red_flag cannot stand at 10 64 0\n", game.run("place r1 simplectf:red_flag 10 64 0"));
        assertEquals("[error] simplectf:green_flag cannot stand at 20 64 0\n", game.run("place g1 simplectf:green_flag 20 64 0"));
        game.run("/ctf start");
        // Once the game runs, even a platform placement is cancelled, and the block stays air.
        assertEquals("[error] Placing simplectf:green_flag_platform at 20 63 0 was cancelled\n",
                game.run("place g1 simplectf:green_flag_platform 20 63 0"));
        assertTrue(game.run("look 20 63 0").startsWith("minecraft:air "));
    }

    @Test
    void registeredPlatformsAreProtectedOnlyDuringAGameAndFlagsNeverBreak() {
        Game game = Game.withBases();
        game.run("place r1 simplectf:red_flag_platform 3 63 3", "/ctf start");
        // The platform at 0 63 0 was registered by withBases, so it is protected; the one at 3 63
        // 3 was placed alone with no flag on it, so it can still be broken below.
        assertEquals("[error] simplectf:red_flag_platform at 0 63 0 cannot be broken\n", game.run("break g1 0 63 0"));
        // Posting the break event directly also comes back cancelled, so the protection sits in an
        // event listener and not only in the console's break command.
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(game.overworld(), new BlockPos(0, 63, 0),
                game.overworld().m_8055_(new BlockPos(0, 63, 0)), game.player("g1"))));
        assertEquals("[error] simplectf:green_flag at 10 64 0 cannot be broken\n", game.run("break g1 10 64 0"));
        assertEquals("g1 broke simplectf:red_flag_platform at 3 63 3\n", game.run("break g1 3 63 3"));
        game.run("/ctf stop");
        // Flags stay unbreakable after the game stops, while the registered platform becomes
        // breakable again.
        assertEquals("[error] simplectf:green_flag at 10 64 0 cannot be broken\n", game.run("break g1 10 64 0"));
        assertFalse(game.run("break g1 0 63 0").startsWith("[error]"));
    }
}
