// Stand-in for Minecraft's ItemStack: an item with an optional tag.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this.item = item == null ? null : item.m_5456_();
    }

    public Item getItem() { return m_41619_() ? BuiltInRegistries.AIR_ITEM : item; }

    /**
     * This stub has no count; Minecraft also treats a stack of count zero as empty.
     */
    public boolean m_41619_() { return item == null || item == BuiltInRegistries.AIR_ITEM; }

    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    public CompoundTag m_41783_() { return tag; }
}
