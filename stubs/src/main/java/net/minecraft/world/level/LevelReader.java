// Stand-in for Minecraft's LevelReader: a BlockGetter that a block's canSurvive reads.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
