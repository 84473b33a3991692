/*
 * Defines a team flag block with a narrow shape and a boolean LIT state that starts false. It
 * returns a constant -1.0F from the per-player method. Its placement check ties each instance to
 * the platform block that matches its team color string.
 */
package lv.pelmenex.simplectf.block;

import lv.pelmenex.simplectf.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * Team flag block with a LIT state. It cannot be broken and only survives
 * on top of its team's flag platform.
 */
public class FlagBlock extends Block {

    /**
     * The boolean state property that the builder override adds to this block's states and that
     * the constructor defaults to false.
     */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
    /**
     * Compared against the exact lowercase literals in the placement check, so any other string,
     * or a different case, leaves no platform that passes.
     */
    private final String teamColor; // "red" or "green"

    // Narrow flag shape
    private static final VoxelShape FLAG_SHAPE =
            Block.m_49796_(5, 0, 5, 11, 12, 11);

    public FlagBlock(BlockBehaviour.Properties pProperties, String teamColor) {
        super(pProperties);
        this.teamColor = teamColor;
        // Sets LIT to false in the default state; this works only because the builder override
        // below adds LIT to the state definition.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(LIT, false));
    }

    @Override
    public @NotNull VoxelShape m_5940_(@NotNull BlockState pState, @NotNull BlockGetter pLevel, @NotNull BlockPos pPos, CollisionContext pContext) {
        return FLAG_SHAPE;
    }

    /**
     * Reads the block directly below pos. A red flag passes only on RED_FLAG_PLATFORM and a green
     * flag only on GREEN_FLAG_PLATFORM, so a red flag over a green platform gives false.
     */
    @Override
    public boolean m_7898_(@NotNull BlockState state, @NotNull LevelReader world, @NotNull BlockPos pos) {
        BlockState below = world.m_8055_(pos.m_7495_());
        return (teamColor.equals("red") && below.m_60713_(ModBlocks.RED_FLAG_PLATFORM.get())) ||
               (teamColor.equals("green") && below.m_60713_(ModBlocks.GREEN_FLAG_PLATFORM.get()));
    }

    @Override
    public float m_5880_(@NotNull BlockState state, @NotNull Player player,
                                    @NotNull BlockGetter level, @NotNull BlockPos pos) {
        // A constant -1.0F for every player, state and position; FlagPlatformBlock returns the
        // same value for registered platforms while a game runs.
        return -1.0F;
    }

    @Override
    protected void m_7926_(@NotNull StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, setting LIT in the constructor's default state would fail, because the
        // property would not belong to the state definition.
        builder.m_61104_(LIT);
    }

    public String getTeamColor() {
        return teamColor;
    }
}
