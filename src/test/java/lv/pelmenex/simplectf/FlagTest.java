/*
 * Follows a flag through a running game: stolen from its platform into an inventory slot, scored
 * on the thief's own platform, and dropped as a protected item entity on death or logout. It also
 * covers recovery by another enemy, the timed return, and the forced return on a dimension change.
 * The flag's FlagData and the tagged item must agree on owner, carrier and capture attempt id
 * throughout. Steps advance through console lines such as use, die, pickup and tick, and each
 * assertion reads what those lines printed.
 */
package lv.pelmenex.simplectf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import lv.pelmenex.simplectf.game.FlagData;
import lv.pelmenex.simplectf.game.FlagState;
import lv.pelmenex.simplectf.game.GameState;
import lv.pelmenex.simplectf.game.TeamColor;
import lv.pelmenex.simplectf.registry.ModBlocks;
import lv.pelmenex.simplectf.registry.ModItems;
import lv.pelmenex.simplectf.util.FlagItemUtil;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class FlagTest {

    /** withBases with a second green flag at 11 64 0 and the game started. */
    private static Game withTwoGreenFlags() {
        Game game = Game.withBases();
        game.run("place g1 simplectf:green_flag_platform 11 63 0", "place g1 simplectf:green_flag 11 64 0", "/ctf start");
        return game;
    }

    private static FlagData greenFlag(Game game) {
        // Index 0 is the green flag that withBases placed at 10 64 0; index 1, where present, is
        // the one at 11 64 0.
        return game.data().findFlag(TeamColor.GREEN, 0);
    }

    /**
     * Puts the same stack in every slot; passing the empty stack clears the inventory again.
     */
    private static void fill(Inventory inventory, ItemStack stack) {
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            inventory.m_6836_(slot, stack);
        }
    }

    @Test
    void stealingTakesTheEnemyFlagIntoAFreeSlot() {
        Game game = Game.withBases();
        // Before /ctf start, using the enemy flag does nothing and prints nothing.
        assertEquals("", game.run("move r1 10 64 0", "use r1 10 64 0"));
        String steal = game.run("/ctf start", "use r1 10 64 0");
        // The steal is announced to both players, the block is removed, and the item lands in slot
        // 0, the first free one.
        assertTrue(steal.endsWith("[r1] r1 stole a Green Flag!\n[g1] r1 stole a Green Flag!\n"), steal);
        assertTrue(game.run("look 10 64 0").startsWith("minecraft:air "));
        ItemStack carried = game.player("r1").m_150109_().m_8020_(0);
        assertEquals(TeamColor.GREEN, FlagItemUtil.getFlagOwner(carried));
        assertEquals(FlagState.CARRIED, greenFlag(game).getState());
        assertEquals(game.player("r1").m_20148_(), greenFlag(game).getCarrierUuid());
        // The item carries the flag's capture attempt id, which later drops and recoveries keep.
        assertEquals(greenFlag(game).getCaptureAttemptId(), FlagItemUtil.getCaptureAttemptId(carried));
    }

    @Test
    void stealingIsRefusedForTheOwnFlagWithoutATeamWhileCarryingAndWithAFullInventory() {
        Game game = withTwoGreenFlags();
        game.run("join x1", "move r1 10 64 0");
        // Each refusal is an action bar message to that one player and leaves the flag on its
        // platform.
        assertEquals("[r1 action bar] You cannot steal your own team's flag.\n", game.run("use r1 0 64 0"));
        assertEquals("[x1 action bar] You are not assigned to a CTF team.\n", game.run("use x1 10 64 0"));
        Inventory inventory = game.player("r1").m_150109_();
        fill(inventory, new ItemStack(ModBlocks.RED_FLAG_PLATFORM.get()));
        // With every slot taken, the steal is refused before the flag leaves its platform.
        assertEquals("[r1 action bar] You need one free inventory slot to carry the flag.\n", game.run("use r1 10 64 0"));
        fill(inventory, ItemStack.f_41583_);
        game.run("use r1 10 64 0");
        // r1 now holds flag 0, so flag 1 stays AT_BASE.
        assertEquals("[r1 action bar] You can carry only one flag at a time.\n", game.run("use r1 11 64 0"));
        assertEquals(FlagState.AT_BASE, game.data().findFlag(TeamColor.GREEN, 1).getState());
        // A team named redteam in any case plays for Red.
        game.console.server().m_129896_().m_83492_("REDTEAM");
        assertTrue(game.run("join x2 REDTEAM", "move x2 11 64 0", "use x2 11 64 0").endsWith("[x2] x2 stole a Green Flag!\n"));
    }

    @Test
    void scoringOnTheOwnPlatformCountsAndTheEnemyFlagCountWins() {
        Game game = withTwoGreenFlags();
        game.run("move r1 10 64 0", "use r1 10 64 0");
        // 0.5 64 0.5 is over r1's own platform at 0 63 0, and the capture is checked on the tick.
        String first = game.run("move r1 0.5 64 0.5", "tick");
        // One capture out of two green flags scores without winning.
        assertTrue(first.contains("[g1] RED TEAM SCORED! Red 1 - 0 Green\n") && !first.contains("WINS"), first);
        assertEquals(FlagState.CAPTURED, greenFlag(game).getState());
        assertFalse(FlagItemUtil.isFlagItem(game.player("r1").m_150109_().m_8020_(0)));
        game.run("move r1 11 64 0", "use r1 11 64 0");
        // Standing on the enemy base does not score.
        assertEquals("", game.run("move r1 10 64 0", "tick"));
        String second = game.run("move r1 0 64 0", "tick");
        // The second capture equals Green's flag count, so Red wins and the game stops; r1's own
        // tally is 2.
        assertTrue(second.endsWith("[g1] RED TEAM WINS! All 2 enemy flags were captured.\n"), second);
        assertEquals(GameState.STOPPED, game.data().getGameState());
        assertEquals(2, game.data().getIndividualCapture("r1"));
    }

    @Test
    void deathCountsAndDropsTheCarriedFlagWithItsReturnTime() {
        Game game = Game.withStolenFlag();
        long now = game.overworld().m_46467_();
        // Both deaths come before the tick, so the drop time is still now; only r1's drop is
        // announced, since g1 carried nothing.
        assertEquals("[r1] The Green Flag was dropped!\n[g1] The Green Flag was dropped!\n", game.run("die r1", "die g1", "tick"));
        assertEquals(1, game.data().getDeaths(TeamColor.RED));
        assertEquals(1, game.data().getCarrierDeaths(TeamColor.RED));
        assertEquals(1, game.data().getDeaths(TeamColor.GREEN));
        assertEquals(0, game.data().getCarrierDeaths(TeamColor.GREEN));
        FlagData flag = greenFlag(game);
        assertEquals(FlagState.DROPPED, flag.getState());
        // A return time of 60 seconds at 20 ticks each gives now + 1200.
        assertEquals(now + 60 * 20, flag.getReturnAtGameTime());
        assertEquals(1, game.overworld().entities.size());
        ItemEntity dropped = (ItemEntity) game.overworld().m_8791_(flag.getDroppedEntityUuid());
        assertEquals(64.5, dropped.m_20186_());
        // Invulnerable and without a despawn time, the item stays until recovery or return.
        assertTrue(dropped.isInvulnerable() && dropped.hasUnlimitedLifetime());
        assertEquals(flag.getCaptureAttemptId(), FlagItemUtil.getCaptureAttemptId(dropped.m_32055_()));
        assertFalse(game.run("show r1").contains("slot"));

        // A teamless death and g1's death after stop change nothing, so Green stays at 1.
        game.run("join x1", "die x1", "/ctf stop", "die g1");
        assertEquals(1, game.data().getDeaths(TeamColor.GREEN));
    }

    @Test
    void anEnemyOfTheDroppedFlagRecoversItAfterThePickupDelayAndCanScore() {
        Game game = Game.withStolenFlag();
        game.run("join r2 Red", "die r1");
        UUID attempt = greenFlag(game).getCaptureAttemptId();
        // Right after the drop the pickup delay still holds, so nothing happens; 20 ticks later r2
        // recovers the flag.
        assertEquals("", game.run("pickup r2"));
        assertTrue(game.run("tick 20", "pickup r2").endsWith("[r2] r2 recovered a Green Flag!\n"));
        assertEquals(FlagState.CARRIED, greenFlag(game).getState());
        assertEquals(game.player("r2").m_20148_(), greenFlag(game).getCarrierUuid());
        // Recovery continues the same capture attempt instead of starting a new one.
        assertEquals(attempt, greenFlag(game).getCaptureAttemptId());
        assertTrue(game.overworld().entities.isEmpty());
        assertTrue(game.run("move r2 0.5 64 0.5", "tick").contains("RED TEAM SCORED!"));
    }

    @Test
    void aDroppedFlagStaysForItsOwnTeamACarrierAndAFullInventoryWhileOtherItemsArePickedUp() {
        Game game = withTwoGreenFlags();
        game.run("join r2 Red", "move r1 10 64 0", "use r1 10 64 0", "die r1", "tick 20");
        // Green does not pick up its own dropped flag; the flag waits for the timed return.
        assertEquals("", game.run("pickup g1"));
        game.run("move r2 11 64 0", "use r2 11 64 0");
        // r2 already carries flag 1, so the dropped flag 0 is refused.
        assertEquals("[r2 action bar] You can carry only one flag at a time.\n", game.run("pickup r2"));
        fill(game.player("r1").m_150109_(), new ItemStack(ModBlocks.RED_FLAG_PLATFORM.get()));
        assertEquals("[r1 action bar] You need one free inventory slot to carry the flag.\n", game.run("pickup r1"));
        // All three refusals leave the flag DROPPED on the ground.
        assertEquals(FlagState.DROPPED, greenFlag(game).getState());
        // A flag item type without the flag tag is an ordinary item.
        game.overworld().entities.clear();
        game.overworld().m_7967_(new ItemEntity(game.overworld(), 0, 64, 0, new ItemStack(ModItems.GREEN_FLAG_ITEM.get())));
        assertEquals("g1 picked up simplectf:green_flag_item\n", game.run("pickup g1"));
    }

    @Test
    void aDroppedFlagReturnsHomeAfterTheReturnTime() {
        Game game = Game.withBases();
        // 5 seconds are 100 ticks: after 80 the flag is still DROPPED, and after 120 it is back.
        game.run("/ctf setreturntime 5", "/ctf start", "move r1 10 64 0", "use r1 10 64 0", "die r1", "tick 80");
        assertEquals(FlagState.DROPPED, greenFlag(game).getState());
        assertTrue(game.run("tick 40").contains("[g1] The Green Flag has returned to its base.\n"));
        assertEquals(FlagState.AT_BASE, greenFlag(game).getState());
        assertTrue(game.run("look 10 64 0").startsWith("simplectf:green_flag "));
        assertTrue(game.overworld().entities.isEmpty());
    }

    @Test
    void loggingOutWhileCarryingDropsTheFlagAndLoginStripsFlagItems() {
        Game game = Game.withStolenFlag();
        // Leaving with the flag drops it just as a death would.
        assertTrue(game.run("leave r1").endsWith("[g1] The Green Flag was dropped!\n"));
        assertEquals(FlagState.DROPPED, greenFlag(game).getState());
        // The inventory saved under r1's name is restored on the next join; the flag item planted
        // in slot 3 must be gone after that join.
        Inventory saved = game.console.server().getWorld().inventories.get("r1");
        saved.m_6836_(3, FlagItemUtil.createFlagItem(TeamColor.GREEN, UUID.randomUUID(), 0));
        game.run("join r1 Red");
        assertTrue(saved.m_8020_(3).m_41619_());
    }

    @Test
    void changingDimensionWhileCarryingSendsTheFlagHome() {
        Game game = Game.withStolenFlag();
        game.overworld().m_8895_().save();
        // The carrier's travel is refused: the flag goes home first, then the action bar explains
        // why.
        String travel = game.run("travel r1 minecraft:the_nether");
        assertTrue(travel.startsWith("[r1] The Green Flag has returned to its base.\n"), travel);
        assertTrue(travel.endsWith("[r1 action bar] You cannot change dimensions while carrying the flag.\n"), travel);
        assertEquals(FlagState.AT_BASE, greenFlag(game).getState());
        assertTrue(game.data().isDirty());
        // The item leaves slot 0, and the block is restored on the green platform.
        assertTrue(game.player("r1").m_150109_().m_8020_(0).m_41619_());
        assertTrue(game.run("look 10 64 0").startsWith("simplectf:green_flag "));
    }
}
