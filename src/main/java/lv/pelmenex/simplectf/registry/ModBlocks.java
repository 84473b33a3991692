/*
 * Declares the mod's four blocks, a platform and a flag for each of the red and green teams, as
 * deferred entries under the "simplectf" namespace. Each supplier runs only after register
 * attaches BLOCKS to the mod event bus, so the RegistryObject fields hold no block until then.
 * ModItems and ModCreativeTabs read these fields through get() once registration has run.
 */
package lv.pelmenex.simplectf.registry;

import lv.pelmenex.simplectf.block.FlagBlock;
import lv.pelmenex.simplectf.block.FlagPlatformBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * The "simplectf" namespace must match ModItems, ModCreativeTabs and the ResourceLocation
     * built in FlagItemUtil, or the ids will not line up.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "simplectf");

    // Flag Platform Blocks
    public static final RegistryObject<Block> RED_FLAG_PLATFORM = BLOCKS.register("red_flag_platform",
            () -> new FlagPlatformBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_) // Red
                    .m_60913_(50.0f, 1200.0f)));

    public static final RegistryObject<Block> GREEN_FLAG_PLATFORM = BLOCKS.register("green_flag_platform",
            () -> new FlagPlatformBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283784_) // Green
                    .m_60913_(50.0f, 1200.0f)));

    // Flag Blocks
    public static final RegistryObject<Block> RED_FLAG = BLOCKS.register("red_flag",
            () -> new FlagBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_) // Red
                    .m_60913_(-1.0f, 3600000.0f) // Unbreakable by players
                    .m_60910_(), // No collision
                    "red"));

    /**
     * Differs from RED_FLAG only in its MapColor and in passing "green", the same lowercase
     * spelling FlagItemUtil writes as the owner tag.
     */
    public static final RegistryObject<Block> GREEN_FLAG = BLOCKS.register("green_flag",
            () -> new FlagBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283784_) // Green
                    .m_60913_(-1.0f, 3600000.0f) // Unbreakable by players
                    .m_60910_(), // No collision
                    "green"));

    /**
     * Call this once with the mod event bus before registration runs; otherwise every get() on the
     * fields above has no block to return.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
