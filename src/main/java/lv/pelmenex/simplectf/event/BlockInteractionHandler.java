/*
 * Server-side Forge listeners that tie flag blocks to the saved game data. Placing a flag on its
 * own team's platform walks every connected platform block, registers each one and creates a
 * FlagData for each matching flag found on top. While a game is RUNNING, placing any CTF block and
 * breaking a registered platform are both cancelled. Right-clicking a flag block goes to
 * FlagManager.stealFlag. Each player tick checks whether the player is on their own team's
 * platform and calls FlagManager.scoreFlag.
 */
package lv.pelmenex.simplectf.event;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import lv.pelmenex.simplectf.data.CtfSavedData;
import lv.pelmenex.simplectf.game.FlagData;
import lv.pelmenex.simplectf.game.FlagManager;
import lv.pelmenex.simplectf.game.GameState;
import lv.pelmenex.simplectf.game.TeamColor;
import lv.pelmenex.simplectf.game.TeamManager;
import lv.pelmenex.simplectf.registry.ModBlocks;
import lv.pelmenex.simplectf.util.MessageUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "simplectf", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BlockInteractionHandler {

    @SubscribeEvent
    public static void onFlagPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!event.getLevel().m_5776_() && event.getLevel() instanceof ServerLevel world) {
            BlockState placed = event.getPlacedBlock();
            boolean ctfBlock = placed.m_60713_(ModBlocks.RED_FLAG_PLATFORM.get())
                    || placed.m_60713_(ModBlocks.GREEN_FLAG_PLATFORM.get())
                    || placed.m_60713_(ModBlocks.RED_FLAG.get())
                    || placed.m_60713_(ModBlocks.GREEN_FLAG.get());
            // Always read from the Level.f_46428_ level, so platforms in every dimension go into
            // one set and are told apart by the dimension in their key.
            CtfSavedData data = CtfSavedData.getData(world.m_7654_().m_129880_(Level.f_46428_));
            // Covers platforms as well as flags, so no structure can be built or extended during a
            // round.
            if (ctfBlock && data.getGameState() == GameState.RUNNING) {
                event.setCanceled(true);
                return;
            }
            // Only flag blocks continue past here. Placing a platform block on its own registers
            // nothing.
            TeamColor team = placed.m_60713_(ModBlocks.RED_FLAG.get()) ? TeamColor.RED : placed.m_60713_(ModBlocks.GREEN_FLAG.get()) ? TeamColor.GREEN : null;
            if (team == null) {
                return;
            }

            BlockPos platform = event.getPos().m_7495_();
            if (!isPlatformForTeam(world, platform, team)) {
                return;
            }
            // Collect every platform block connected to the one under the placed flag
            Set<BlockPos> connected = new HashSet<>();
            ArrayDeque<BlockPos> queue = new ArrayDeque<>();
            queue.add(platform);
            while (!queue.isEmpty()) {
                BlockPos pos = queue.remove();
                // add returns false for a position already seen, so a block queued twice is
                // expanded only once.
                if (!connected.add(pos)) {
                    continue;
                }
                // isPlatform accepts either team's platform, so touching platforms of the other
                // color join this structure and are registered too.
                for (Direction direction : Direction.values()) {
                    BlockPos next = pos.m_121945_(direction);
                    if (!connected.contains(next) && isPlatform(world, next)) {
                        queue.add(next);
                    }
                }
            }

            // New flags are numbered after the team's existing ones. For example, with two red
            // flags already stored, the next new red flags get indexes 2 and 3. HashSet order
            // decides which new flag gets which index.
            int nextIndex = data.getFlags(team).size();
            for (BlockPos pos : connected) {
                data.registerPlatform(world.m_46472_(), pos);
                BlockState flagState = world.m_8055_(pos.m_7494_());
                boolean matchingFlag = team == TeamColor.RED
                        ? flagState.m_60713_(ModBlocks.RED_FLAG.get())
                        : flagState.m_60713_(ModBlocks.GREEN_FLAG.get());
                if (!matchingFlag) {
                    continue;
                }
                // Matching on dimension and home position lets a flag be placed again on a known
                // structure without creating a duplicate record.
                boolean alreadyRegistered = data.getFlags(team).stream()
                        .anyMatch(existing -> existing.getHomeDimension().equals(world.m_46472_())
                                && existing.getHomePosition().equals(pos));
                if (!alreadyRegistered) {
                    FlagData flag = new FlagData(team, nextIndex++);
                    flag.setHomePosition(pos);
                    flag.setHomeDimension(world.m_46472_());
                    data.flags.add(flag);
                }
            }
            // Flags were added straight into data.flags, bypassing the mutators, so this call is
            // needed here. It also runs when nothing new was added.
            data.m_77762_();
            if (event.getEntity() instanceof ServerPlayer player) {
                MessageUtil.sendActionBar(player, (team == TeamColor.RED ? "Red" : "Green") + " structure registered automatically.");
            }
        }
    }

    private static boolean isPlatform(ServerLevel world, BlockPos pos) {
        BlockState state = world.m_8055_(pos);
        return state.m_60713_(ModBlocks.RED_FLAG_PLATFORM.get()) || state.m_60713_(ModBlocks.GREEN_FLAG_PLATFORM.get());
    }

    private static boolean isPlatformForTeam(ServerLevel world, BlockPos pos, TeamColor team) {
        BlockState state = world.m_8055_(pos);
        return team == TeamColor.RED ? state.m_60713_(ModBlocks.RED_FLAG_PLATFORM.get()) : state.m_60713_(ModBlocks.GREEN_FLAG_PLATFORM.get());
    }

    /**
     * Only registered platforms are protected, and only while RUNNING. The dimension comes from
     * the breaking player's level.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlatformBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        BlockState state = event.getState();
        if (!state.m_60713_(ModBlocks.RED_FLAG_PLATFORM.get()) && !state.m_60713_(ModBlocks.GREEN_FLAG_PLATFORM.get())) {
            return;
        }
        CtfSavedData data = CtfSavedData.getData(player.f_8924_.m_129880_(Level.f_46428_));
        // At HIGHEST priority the cancel is set before lower-priority listeners see the event.
        if (data.getGameState() == GameState.RUNNING && data.isRegisteredPlatform(player.m_284548_().m_46472_(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        BlockPos pos = event.getHitVec().m_82425_();
        BlockState state = event.getLevel().m_8055_(pos);

        if (state.m_60713_(ModBlocks.RED_FLAG.get()) || state.m_60713_(ModBlocks.GREEN_FLAG.get())) {
            // The event is not cancelled, so the normal block interaction still goes ahead after
            // the steal attempt.
            FlagManager.stealFlag(player, pos, player.f_8924_);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both START and END phases, so this filter makes the check run once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        
        BlockPos feetPos = player.m_20183_();
        BlockState state = event.player.m_9236_().m_8055_(feetPos);

        // If the block at the feet is not a platform, the block beneath is used instead, so
        // standing inside a platform block and standing on top of one both count.
        if (!isPlatform((ServerLevel) player.m_9236_(), feetPos)) {
            feetPos = feetPos.m_7495_();
            state = event.player.m_9236_().m_8055_(feetPos);
        }
        
        // Check if player is standing on their own team's platform
        TeamColor playerTeam = TeamManager.getPlayerTeam(player);
        boolean onOwnPlatform = (playerTeam == TeamColor.RED && state.m_60713_(ModBlocks.RED_FLAG_PLATFORM.get())) ||
                               (playerTeam == TeamColor.GREEN && state.m_60713_(ModBlocks.GREEN_FLAG_PLATFORM.get()));

        if (onOwnPlatform) {
            // Called on every tick the player stays on the platform. Whether anything is scored is
            // decided by FlagManager.
            FlagManager.scoreFlag(player, player.f_8924_);
        }
    }
}
