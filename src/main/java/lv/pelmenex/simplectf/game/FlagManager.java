/*
 * Runs the flag life cycle of a capture-the-flag game on the server. A flag is stolen from its
 * base block and carried as an inventory item. It is dropped as an item entity on death or logout,
 * then picked up again, scored, or returned home by timer or on a dimension change. Every record
 * is a FlagData inside one CtfSavedData, and each flag item carries the owner and capture attempt
 * id that tie it back to its record. Methods that change a record call data.m_77762_() afterwards,
 * except returnFlagToBase, whose callers here make that call for it.
 */
package lv.pelmenex.simplectf.game;

import java.util.UUID;

import lv.pelmenex.simplectf.SimpleCtfMod;
import lv.pelmenex.simplectf.data.CtfSavedData;
import lv.pelmenex.simplectf.registry.ModBlocks;
import lv.pelmenex.simplectf.util.FlagItemUtil;
import lv.pelmenex.simplectf.util.MessageUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FlagManager {
    /**
     * Every CtfSavedData lookup goes through the level for Level.f_46428_, so the flags of every
     * dimension live in that one saved data.
     */
    private static CtfSavedData getSavedData(MinecraftServer server) {
        return CtfSavedData.getData(server.m_129880_(Level.f_46428_));
    }

    /**
     * Returns true only when the player ends up holding the flag; most refusals the player can act
     * on also send an action bar message.
     */
    public static boolean stealFlag(ServerPlayer player, BlockPos flagPos, MinecraftServer server) {
        CtfSavedData data = getSavedData(server);
        if (data == null || data.getGameState() != GameState.RUNNING) {
            return false;
        }

        TeamColor playerTeam = TeamManager.getPlayerTeam(player);
        if (playerTeam == null) {
            MessageUtil.sendActionBar(player, "You are not assigned to a CTF team.");
            return false;
        }

        BlockState state = player.m_284548_().m_8055_(flagPos);
        // The block at flagPos decides the owner; any block other than the two flag blocks ends
        // the steal without a message.
        TeamColor flagOwner = state.m_60713_(ModBlocks.RED_FLAG.get()) ? TeamColor.RED
                : state.m_60713_(ModBlocks.GREEN_FLAG.get()) ? TeamColor.GREEN : null;
        if (flagOwner == null) {
            return false;
        }
        if (playerTeam == flagOwner) {
            MessageUtil.sendActionBar(player, "You cannot steal your own team's flag.");
            return false;
        }
        if (!FlagItemUtil.findAllFlagsInInventory(player.m_150109_()).isEmpty()) {
            MessageUtil.sendActionBar(player, "You can carry only one flag at a time.");
            return false;
        }

        // The flag block sits directly above its platform, which is the stored home position.
        FlagData flag = null;
        // Example: with a home platform at (10, 64, 10), only a click on (10, 65, 10) in the same
        // dimension matches; a record that is carried or dropped is skipped even if a flag block
        // stands there.
        for (FlagData candidate : data.getFlags(flagOwner)) {
            if (candidate.getState() == FlagState.AT_BASE
                    && candidate.getHomeDimension().equals(player.m_284548_().m_46472_())
                    && candidate.getHomePosition().m_7494_().equals(flagPos)) {
                flag = candidate;
                break;
            }
        }
        // A missing record fails without a message, while a full inventory gets one.
        if (flag == null || !FlagItemUtil.hasFreeSlot(player.m_150109_())) {
            if (flag != null) {
                MessageUtil.sendActionBar(player, "You need one free inventory slot to carry the flag.");
            }
            return false;
        }

        // A fresh attempt id for each steal is stored both in the record and in the item, so
        // scoreFlag, dropFlag and pickupDroppedFlag can find the record from the item alone.
        UUID attemptId = UUID.randomUUID();
        flag.setCaptureAttemptId(attemptId);
        flag.setCarrierUuid(player.m_20148_());
        flag.setState(FlagState.CARRIED);
        data.m_77762_();

        // The record is updated first, and the block at flagPos is overwritten before the item is
        // handed over, so the flag exists in the world only as the item.
        player.m_284548_().m_7731_(flagPos, Blocks.f_50016_.m_49966_(), 3);
        ItemStack carriedFlag = FlagItemUtil.createFlagItem(flagOwner, attemptId, flag.getFlagIndex());
        player.m_150109_().m_6836_(FlagItemUtil.findFreeSlot(player.m_150109_()), carriedFlag);

        MessageUtil.broadcast(server, player.m_7755_().getString() + " stole a " + color(flagOwner) + " Flag!");
        return true;
    }

    /**
     * Scans every slot and scores only the first flag item whose record is CARRIED by this player
     * and belongs to the other team; items that match no such record are skipped.
     */
    public static boolean scoreFlag(ServerPlayer player, MinecraftServer server) {
        CtfSavedData data = getSavedData(server);
        TeamColor playerTeam = TeamManager.getPlayerTeam(player);
        if (data == null || data.getGameState() != GameState.RUNNING || playerTeam == null) {
            return false;
        }

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!FlagItemUtil.isFlagItem(stack)) {
                continue;
            }
            TeamColor carriedOwner = FlagItemUtil.getFlagOwner(stack);
            UUID attemptId = FlagItemUtil.getCaptureAttemptId(stack);
            FlagData flag = data.findFlag(carriedOwner, attemptId);
            if (flag == null
                    || flag.getState() != FlagState.CARRIED
                    || !player.m_20148_().equals(flag.getCarrierUuid())
                    || playerTeam == carriedOwner) {
                continue;
            }

            // Slot i is cleared, and the carrier, attempt and dropped fields are reset, so the
            // CAPTURED record keeps no link to a player or an item entity.
            player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            flag.setState(FlagState.CAPTURED);
            flag.setCarrierUuid(null);
            flag.setCaptureAttemptId(null);
            flag.setDroppedEntityUuid(null);
            flag.setDroppedDimension(null);
            data.m_77762_();
            ScoreManager.scoreTeam(server, playerTeam, player);
            return true;
        }
        return false;
    }

    /**
     * Discards any dropped entity, puts the flag block back above the home platform and resets the
     * record to AT_BASE. If the home level cannot be found, it stops after discarding the entity
     * and leaves the record as it was.
     */
    public static void returnFlagToBase(FlagData flag, TeamColor owner, MinecraftServer server) {
        discardDroppedEntity(flag, server);

        ServerLevel level = server.m_129880_(flag.getHomeDimension());
        if (level == null) {
            return;
        }
        BlockPos platformPos = flag.getHomePosition();
        BlockState platformState = level.m_8055_(platformPos);
        boolean correctPlatform = owner == TeamColor.RED
                ? platformState.m_60713_(ModBlocks.RED_FLAG_PLATFORM.get())
                : platformState.m_60713_(ModBlocks.GREEN_FLAG_PLATFORM.get());
        // If the stored home points at the flag position instead of the platform, move it down one block.
        if (!correctPlatform && level.m_8055_(platformPos.m_7495_())
                .m_60713_(owner == TeamColor.RED ? ModBlocks.RED_FLAG_PLATFORM.get() : ModBlocks.GREEN_FLAG_PLATFORM.get())) {
            platformPos = platformPos.m_7495_();
            flag.setHomePosition(platformPos);
        }

        BlockPos pole = platformPos.m_7494_();
        BlockState current = level.m_8055_(pole);
        // If the block above the platform fails both checks, no flag block is placed and only a
        // warning is logged, yet the record below still becomes AT_BASE.
        if (!current.m_60795_() && !current.m_247087_()) {
            SimpleCtfMod.LOGGER.warn("Cannot return {} flag: base position {} is occupied.", owner, pole);
        } else {
            level.m_7731_(pole, owner == TeamColor.RED
                    ? ModBlocks.RED_FLAG.get().m_49966_()
                    : ModBlocks.GREEN_FLAG.get().m_49966_(), 3);
        }

        flag.setState(FlagState.AT_BASE);
        flag.setCarrierUuid(null);
        flag.setDroppedEntityUuid(null);
        flag.setDroppedDimension(null);
        flag.setCaptureAttemptId(null);
        MessageUtil.broadcast(server, "The " + color(owner) + " Flag has returned to its base.");
    }

    /**
     * Each flag item in the inventory goes to dropFlag, which ignores any item whose record is not
     * CARRIED by this player.
     */
    public static void dropFlagsOnDeath(ServerPlayer player, MinecraftServer server) {
        for (ItemStack stack : FlagItemUtil.findAllFlagsInInventory(player.m_150109_())) {
            dropFlag(player, FlagItemUtil.getFlagOwner(stack), FlagItemUtil.getCaptureAttemptId(stack), server);
        }
    }

    /**
     * The item entity spawns half a block above the player's feet, but the recorded position is
     * the feet. The new stack keeps the same owner, attempt id and index, so a later pickup finds
     * the same record.
     */
    private static void dropFlag(ServerPlayer player, TeamColor flagOwner, UUID attemptId, MinecraftServer server) {
        CtfSavedData data = getSavedData(server);
        FlagData flag = data == null ? null : data.findFlag(flagOwner, attemptId);
        if (flag == null || flag.getState() != FlagState.CARRIED || !player.m_20148_().equals(flag.getCarrierUuid())) {
            return;
        }

        FlagItemUtil.removeFlagFromInventory(player.m_150109_());
        ServerLevel level = player.m_284548_();
        ItemEntity entity = new ItemEntity(level, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                FlagItemUtil.createFlagItem(flagOwner, attemptId, flag.getFlagIndex()));
        entity.m_20331_(true);
        entity.m_149678_();
        entity.m_32010_(20);
        level.m_7967_(entity);

        flag.setState(FlagState.DROPPED);
        flag.setDroppedEntityUuid(entity.m_20148_());
        flag.setDroppedDimension(level.m_46472_());
        flag.setDroppedPosition(new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_()));
        // Times use the game time of the same fixed level as the saved data; with a return time of
        // 30 seconds and a drop at tick 1000, the flag is due at tick 1600.
        long now = server.m_129880_(Level.f_46428_).m_46467_();
        flag.setDroppedAtGameTime(now);
        flag.setReturnAtGameTime(now + data.getReturnTimeSeconds() * 20L);
        flag.setCarrierUuid(null);
        data.m_77762_();
        MessageUtil.broadcast(server, "The " + color(flagOwner) + " Flag was dropped!");
    }

    /**
     * Only a player of the other team can take a DROPPED flag; the owner's own team gets false,
     * and the flag waits for the timer. The entity's own stack, with its attempt id, goes into a
     * free slot, so the record still matches it.
     */
    public static boolean pickupDroppedFlag(ServerPlayer player, ItemEntity entity, MinecraftServer server) {
        CtfSavedData data = getSavedData(server);
        ItemStack stack = entity.m_32055_();
        TeamColor flagOwner = FlagItemUtil.getFlagOwner(stack);
        TeamColor playerTeam = TeamManager.getPlayerTeam(player);
        FlagData flag = data == null || flagOwner == null ? null
                : data.findFlag(flagOwner, FlagItemUtil.getCaptureAttemptId(stack));
        if (data == null || data.getGameState() != GameState.RUNNING
                || flag == null || flag.getState() != FlagState.DROPPED || playerTeam == null || playerTeam == flagOwner) {
            return false;
        }
        if (!FlagItemUtil.findAllFlagsInInventory(player.m_150109_()).isEmpty()) {
            MessageUtil.sendActionBar(player, "You can carry only one flag at a time.");
            return false;
        }
        if (!FlagItemUtil.hasFreeSlot(player.m_150109_())) {
            MessageUtil.sendActionBar(player, "You need one free inventory slot to carry the flag.");
            return false;
        }

        entity.m_146870_();
        flag.setState(FlagState.CARRIED);
        flag.setCarrierUuid(player.m_20148_());
        flag.setDroppedEntityUuid(null);
        flag.setDroppedDimension(null);
        data.m_77762_();
        player.m_150109_().m_6836_(FlagItemUtil.findFreeSlot(player.m_150109_()), stack);
        MessageUtil.broadcast(server, player.m_7755_().getString() + " recovered a " + color(flagOwner) + " Flag!");
        return true;
    }

    /**
     * ServerTickHandler calls this every 20 ticks, so a flag may return up to 19 ticks after its
     * due time; nothing happens while the game is not running.
     */
    public static void checkAutoReturn(MinecraftServer server) {
        CtfSavedData data = getSavedData(server);
        if (data == null || data.getGameState() != GameState.RUNNING) {
            return;
        }
        long now = server.m_129880_(Level.f_46428_).m_46467_();
        for (FlagData flag : data.flags) {
            if (flag.getState() == FlagState.DROPPED && flag.getReturnAtGameTime() <= now) {
                returnFlagToBase(flag, flag.getOwner(), server);
                data.m_77762_();
            }
        }
    }

    /**
     * Drops carried flags the same way as on death, but only while the game is running.
     */
    public static void onPlayerLogout(ServerPlayer player, MinecraftServer server) {
        if (getSavedData(server).getGameState() != GameState.RUNNING) {
            return;
        }
        dropFlagsOnDeath(player, server);
    }

    /**
     * Runs whatever the game state; each flag this player carries is taken out of the inventory
     * and sent straight home rather than dropped.
     */
    public static void returnCarriedFlagsOnDimensionChange(ServerPlayer player, MinecraftServer server) {
        CtfSavedData data = getSavedData(server);
        if (data == null) {
            return;
        }
        for (FlagData flag : data.flags) {
            if (flag.getState() == FlagState.CARRIED && player.m_20148_().equals(flag.getCarrierUuid())) {
                FlagItemUtil.removeFlagFromInventory(player.m_150109_());
                returnFlagToBase(flag, flag.getOwner(), server);
                data.m_77762_();
            }
        }
    }

    /**
     * Needs both the entity id and its level; an entity that is found but is not an ItemEntity is
     * left alone.
     */
    private static void discardDroppedEntity(FlagData flag, MinecraftServer server) {
        if (flag.getDroppedEntityUuid() == null || flag.getDroppedDimension() == null) {
            return;
        }
        ServerLevel level = server.m_129880_(flag.getDroppedDimension());
        if (level == null) {
            return;
        }
        if (level.m_8791_(flag.getDroppedEntityUuid()) instanceof ItemEntity entity) {
            entity.m_146870_();
        }
    }

    /**
     * Any team other than RED is shown as Green.
     */
    private static String color(TeamColor team) {
        return team == TeamColor.RED ? "Red" : "Green";
    }
}
