// Stand-in for Minecraft's Level: a dimension that stores block states and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks;
    public final List<Entity> entities = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks) {
        this.dimension = dimension;
        this.blocks = blocks;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public abstract long m_46467_();

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /** Sets the state; air removes the entry. The flags (block updates) have no effect here. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        // Always true here; Minecraft returns false for a position outside the world or an
        // unchanged state.
        return true;
    }

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        return entities.add(entity);
    }

    /**
     * Always false here, so every level in this stub acts as a server level.
     */
    public boolean m_5776_() { return false; }
}
