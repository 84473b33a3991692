/*
 * Mod entry point: the constructor takes the mod event bus and registers blocks, items and the
 * creative tab on it, then sets up the network channel, which is registered without the bus.
 */
package lv.pelmenex.simplectf;

import lv.pelmenex.simplectf.network.ModNetwork;
import lv.pelmenex.simplectf.registry.ModBlocks;
import lv.pelmenex.simplectf.registry.ModCreativeTabs;
import lv.pelmenex.simplectf.registry.ModItems;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("simplectf")
public class SimpleCtfMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("simplectf");

    public SimpleCtfMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Blocks first: the items and the creative tab look the blocks up in their suppliers.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        // Runs last; LoadingTest checks that the channel exists once a Game has been created.
        ModNetwork.register();
    }
}
