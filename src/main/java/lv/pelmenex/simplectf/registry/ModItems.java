/*
 * Registers the mod's items under "simplectf": a BlockItem for each block in ModBlocks, reusing
 * that block's id, and a separate carried flag item for each team. The BlockItem suppliers call
 * ModBlocks get(), so they rely on blocks being registered before items, which Forge does.
 */
package lv.pelmenex.simplectf.registry;

import lv.pelmenex.simplectf.item.FlagItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "simplectf");

    // Flag Platform Block Items
    public static final RegistryObject<Item> RED_FLAG_PLATFORM_ITEM = ITEMS.register("red_flag_platform",
            () -> new BlockItem(ModBlocks.RED_FLAG_PLATFORM.get(), new Item.Properties()));

    public static final RegistryObject<Item> GREEN_FLAG_PLATFORM_ITEM = ITEMS.register("green_flag_platform",
            () -> new BlockItem(ModBlocks.GREEN_FLAG_PLATFORM.get(), new Item.Properties()));

    // Flag Block Items
    public static final RegistryObject<Item> RED_FLAG_BLOCK_ITEM = ITEMS.register("red_flag",
            () -> new BlockItem(ModBlocks.RED_FLAG.get(), new Item.Properties()));

    /**
     * Shares the id "green_flag" with the block it places, unlike the flag item below, which adds
     * the "_item" suffix.
     */
    public static final RegistryObject<Item> GREEN_FLAG_BLOCK_ITEM = ITEMS.register("green_flag",
            () -> new BlockItem(ModBlocks.GREEN_FLAG.get(), new Item.Properties()));

    // Flag Items
    public static final RegistryObject<Item> RED_FLAG_ITEM = ITEMS.register("red_flag_item",
            () -> new FlagItem(new Item.Properties()
                    .m_41487_(1) // Stack size 1
                    .m_41503_(1), // Durability 1
                    "red"));

    /**
     * Paired with RED_FLAG_ITEM; createFlagItem in FlagItemUtil fetches these two by the ids
     * "red_flag_item" and "green_flag_item", so renaming either breaks that lookup.
     */
    public static final RegistryObject<Item> GREEN_FLAG_ITEM = ITEMS.register("green_flag_item",
            () -> new FlagItem(new Item.Properties()
                    .m_41487_(1) // Stack size 1
                    .m_41503_(1), // Durability 1
                    "green"));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
