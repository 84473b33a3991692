/*
 * Defines a full-cube platform block whose per-player value depends on game state. On a server, it
 * reads the shared CtfSavedData and returns -1.0F only while the game is RUNNING and this exact
 * dimension and position were registered by a command. In every other case it defers to the
 * default Block value.
 */
package lv.pelmenex.simplectf.block;

import lv.pelmenex.simplectf.data.CtfSavedData;
import lv.pelmenex.simplectf.game.GameState;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Flag platform — players can walk on it, but registered platforms cannot be broken while the game is running.
 */
public class FlagPlatformBlock extends Block {

    public FlagPlatformBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    /**
     * The two shapes have identical bounds; one is returned from each of the two shape overrides.
     */
    private static final VoxelShape PLATFORM_SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);
    private static final VoxelShape COLLISION_SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);

    @Override
    public @NotNull VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return PLATFORM_SHAPE;
    }

    @Override
    public @NotNull VoxelShape m_5939_(@NotNull BlockState pState, @NotNull BlockGetter pLevel, @NotNull BlockPos pPos, @NotNull CollisionContext pContext) {
        return COLLISION_SHAPE;
    }

    @Override
    public float m_5880_(@NotNull BlockState state, @NotNull Player player,
            @NotNull BlockGetter level, @NotNull BlockPos pos) {
        // Only a ServerLevel getter can reach the saved data, so on any other getter the method
        // falls through to the default value.
        if (level instanceof ServerLevel serverLevel) {
            // The data is always taken from the level at Level.f_46428_, whatever dimension this
            // block is in, which is the same source CtfCommands uses.
            CtfSavedData data = CtfSavedData.getData(
                    serverLevel.m_7654_().m_129880_(Level.f_46428_));
            // Both conditions are required; an unregistered platform, or any platform while the
            // game is stopped, gets the default value.
            if (data.getGameState() == GameState.RUNNING
                    && data.isRegisteredPlatform(serverLevel.m_46472_(), pos)) {
                return -1.0F;
            }
        }
        return super.m_5880_(state, player, level, pos);
    }
}
