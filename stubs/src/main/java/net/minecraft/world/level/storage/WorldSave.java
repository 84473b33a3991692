// Host part (not a Minecraft type): what a world keeps between server runs.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class WorldSave {
    public final Map<ResourceKey<Level>, Map<BlockPos, BlockState>> blocks = new LinkedHashMap<>();
    public final Map<ResourceKey<Level>, Map<String, CompoundTag>> data = new HashMap<>();
    /** Player data by name: a player who comes back gets the same inventory. */
    public final Map<String, Inventory> inventories = new HashMap<>();
    public final Set<String> operators = new HashSet<>();
    public long gameTime;

    public WorldSave() {
        blocks.put(Level.f_46428_, new HashMap<>());
        blocks.put(Level.NETHER, new HashMap<>());
    }
}
