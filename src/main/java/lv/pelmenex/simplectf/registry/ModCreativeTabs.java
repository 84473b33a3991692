/*
 * Registers one creative tab under "simplectf" whose icon is the red flag and whose contents are
 * the four blocks from ModBlocks. The builder supplier runs only after register attaches
 * CREATIVE_MODE_TABS to the mod event bus. By then the ModBlocks entries can be read through
 * get().
 */
package lv.pelmenex.simplectf.registry;

import lv.pelmenex.simplectf.SimpleCtfMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "simplectf");

    public static final RegistryObject<CreativeModeTab> CTF_TAB = CREATIVE_MODE_TABS.register("ctf_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModBlocks.RED_FLAG.get()))
                    .m_257941_(Component.m_237115_("itemGroup.simplectf"))
                    .m_257501_((params, output) -> {
                        // Add all CTF blocks to the creative tab
                        output.m_246326_(ModBlocks.RED_FLAG_PLATFORM.get());
                        // Each block shows through the BlockItem under its name in ModItems.
                        // Entries appear in this order, platforms first, then flags.
                        output.m_246326_(ModBlocks.GREEN_FLAG_PLATFORM.get());
                        // Red comes before green within each group, and reordering these calls
                        // reorders the tab.
                        output.m_246326_(ModBlocks.RED_FLAG.get());
                        output.m_246326_(ModBlocks.GREEN_FLAG.get());
                    })
                    .m_257652_());

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
        // This is logged when the register call is made; the tab itself is built later, when its
        // supplier runs.
        SimpleCtfMod.LOGGER.info("CTF Creative Tab created.");
    }
}
