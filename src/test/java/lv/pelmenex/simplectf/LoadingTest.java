/*
 * Checks what loading the mod puts in place and what the client side receives. It covers the
 * registry entries under the simplectf namespace, the network channel, the help text, the flag
 * item tooltips and the creative tab. It also covers the six-row stats overlay, the one-second
 * cadence of stats packets and their absence on a dedicated server. ClientStats is static, so the
 * tests that read its running flag reset it first.
 */
package lv.pelmenex.simplectf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import lv.pelmenex.simplectf.network.ClientStats;
import lv.pelmenex.simplectf.network.ModNetwork;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;

class LoadingTest {

    @Test
    void loadingRegistersBlocksItemsTabAndChannel() {
        Game game = new Game();
        for (String block : List.of("red_flag_platform", "green_flag_platform", "red_flag", "green_flag")) {
            assertTrue(BuiltInRegistries.BLOCK.entries().containsKey(new ResourceLocation("simplectf", block)), block);
        }
        // Exactly four blocks and six f_257033_ entries use the namespace, the two flag items
        // among them.
        assertEquals(4, BuiltInRegistries.BLOCK.entries().keySet().stream().filter(id -> id.getNamespace().equals("simplectf")).count());
        assertEquals(6, BuiltInRegistries.f_257033_.entries().keySet().stream().filter(id -> id.getNamespace().equals("simplectf")).count());
        assertTrue(BuiltInRegistries.f_257033_.entries().containsKey(new ResourceLocation("simplectf:red_flag_item")));
        assertTrue(BuiltInRegistries.f_257033_.entries().containsKey(new ResourceLocation("simplectf:green_flag_item")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.entries().containsKey(new ResourceLocation("simplectf:ctf_tab")));
        assertNotNull(ModNetwork.get());

        String help = game.run("/ctf help");
        assertTrue(help.startsWith("Available CTF commands:\n/ctf help - Show this message\n"), help);
        assertTrue(help.contains("/ctf return <red|green|all> - Manually return flag(s)"), help);
    }

    @Test
    void flagItemsShowTheirTeamAndTheTabListsTheBlocks() {
        Game game = Game.withStolenFlag();
        // g1 steals the red flag, so each side holds one enemy flag item in slot 0.
        game.run("use g1 0 64 0");
        assertTrue(game.run("show r1").contains("slot 0: simplectf:green_flag_item | Green Flag (green) | Do not drop. (italic)\n"));
        assertTrue(game.run("show g1").contains("slot 0: simplectf:red_flag_item | Red Flag (red) | Do not drop. (italic)\n"));
        // Using a flag item in the air has no effect, and the console reports PASS.
        assertEquals("PASS simplectf:green_flag_item\n", game.run("use r1"));
        assertEquals("Capture the Flag: simplectf:red_flag_platform, simplectf:green_flag_platform, simplectf:red_flag, simplectf:green_flag\n",
                game.run("creative"));
    }

    @Test
    void statsReachTheHudWhichDrawsSixRowsAfterTheHotbarOnlyWhileRunning() {
        Game game = Game.withStolenFlag();
        game.run("die r1", "die g1", "tick 20");
        // Rows step 11 pixels down from y 8 (8, 19, 30, 41, 52, 63): captures first, then deaths,
        // then carrier deaths, Red before Green each time.
        assertEquals("""
                RED captures: 0 @ 8,8 #FFFF5555
                GREEN captures: 0 @ 8,19 #FF55FF55
                RED deaths: 1 @ 8,30 #FFFFAAAA
                GREEN deaths: 1 @ 8,41 #FFAAFFAA
                RED carrier deaths: 1 @ 8,52 #FFFFAAAA
                GREEN carrier deaths: 0 @ 8,63 #FFAAFFAA
                """, game.run("hud"));
        game.run("/ctf stop", "tick 20");
        // After stop and another second of ticks, the overlay draws nothing.
        assertEquals("", game.run("hud"));
    }

    @Test
    void theStatsGoOutOncePerSecond() {
        Game game = Game.withBases();
        game.run("/ctf start");
        ClientStats.running = false;
        // Ticks until the next packet sets running, at most 20, so the count below starts right
        // after a send.
        for (int tick = 0; tick < 20 && !ClientStats.running; tick++) {
            game.run("tick");
        }
        ClientStats.running = false;
        // 19 ticks bring no packet and the 20th does, so one packet goes out every 20 ticks.
        game.run("tick 19");
        assertFalse(ClientStats.running);
        game.run("tick");
        assertTrue(ClientStats.running);
    }

    @Test
    void aDedicatedServerLeavesClientStatsAlone() {
        Game game = Game.withBases();
        // Clears running so that any packet sent below would show.
        ClientStats.update(false, 0, 0, 0, 0, 0, 0);
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        try {
            game.run("/ctf start", "tick 20");
        } finally {
            // Restored even on failure, since FMLEnvironment.dist is static and the other tests
            // expect CLIENT.
            FMLEnvironment.dist = Dist.CLIENT;
        }
        assertFalse(ClientStats.running);
    }
}
