// Stand-in for Minecraft's MapColor: the colours this mod gives its blocks.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor();
    public static final MapColor f_283913_ = new MapColor();
    public static final MapColor f_283784_ = new MapColor();

    private MapColor() {
    }
}
