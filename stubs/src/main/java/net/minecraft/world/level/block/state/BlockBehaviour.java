// Stand-in for Minecraft's BlockBehaviour: the overridable block behaviour and its Properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return VoxelShape.FULL;
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : VoxelShape.EMPTY;
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** Share of the block broken per tick: none for a negative hardness, else 1 / hardness / 30. */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Minecraft divides the player's dig speed instead of 1, and uses 100 instead of 30 when
        // the player cannot harvest the block.
        return properties.hardness < 0 ? 0.0F : 1.0F / properties.hardness / 30.0F;
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        float hardness;
        float resistance;
        boolean hasCollision = true;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        public Properties m_60913_(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public Properties m_60910_() {
            this.hasCollision = false;
            return this;
        }
    }
}
