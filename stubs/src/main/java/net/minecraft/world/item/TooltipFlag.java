// Stand-in for Minecraft's TooltipFlag: whether advanced tooltips are on; the host asks for normal ones.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
