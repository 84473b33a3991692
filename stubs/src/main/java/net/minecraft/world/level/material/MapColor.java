// Stand-in for Minecraft's MapColor: the colours this mod gives its blocks.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor f_283913_ = new MapColor(0x993333);
    public static final MapColor f_283784_ = new MapColor(0x667F33);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
