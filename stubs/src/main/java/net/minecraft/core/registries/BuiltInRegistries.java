// Stand-in for Minecraft's BuiltInRegistries: the block, item and creative-tab registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, Blocks.f_50016_);
    public static final Item AIR_ITEM = new Item(new Item.Properties());
    public static final Registry<Item> f_257033_ = new Registry<>(Registries.ITEM, AIR_ITEM);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.f_279569_, null);

    static {
        // Only air is registered here, while the game's registries hold every vanilla block and
        // item.
        BLOCK.register(new ResourceLocation("air"), Blocks.f_50016_);
        f_257033_.register(new ResourceLocation("air"), AIR_ITEM);
    }
}
