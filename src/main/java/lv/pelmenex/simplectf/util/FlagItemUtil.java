package lv.pelmenex.simplectf.util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lv.pelmenex.simplectf.game.TeamColor;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A stack counts as a flag only by its marker tag, not by its item type.
 */
public class FlagItemUtil {

    /**
     * Creates an ItemStack representing a captured flag
     */
    public static ItemStack createFlagItem(TeamColor owner, UUID captureAttemptId, int flagIndex) {
        // Any owner other than RED yields the green item.
        String itemId = owner == TeamColor.RED ? "red_flag_item" : "green_flag_item";
        // This id must match a name registered in ModItems.
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("simplectf", itemId));

        ItemStack stack = new ItemStack(item);

        // Store metadata in NBT
        CompoundTag tag = new CompoundTag();
        tag.m_128379_(CtfConstants.FLAG_NBT_KEY, true);
        // Stored lower-case so getFlagOwner can compare exact strings; an owner named other than
        // red or green reads back as null.
        tag.m_128359_(CtfConstants.FLAG_OWNER_KEY, owner.name().toLowerCase());
        tag.m_128362_(CtfConstants.CAPTURE_ID_KEY, captureAttemptId);
        tag.m_128405_(CtfConstants.FLAG_INDEX_KEY, flagIndex);

        stack.m_41751_(tag);

        return stack;
    }

    /**
     * Checks if an ItemStack is a flag item
     */
    public static boolean isFlagItem(ItemStack stack) {
        // Empty stacks are never flags, whatever their tag.
        if (stack.m_41619_()) {
            return false;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return false;
        }

        return tag.m_128471_(CtfConstants.FLAG_NBT_KEY);
    }

    /**
     * Gets the team color owner of a flag item
     */
    public static TeamColor getFlagOwner(ItemStack stack) {
        if (!isFlagItem(stack)) {
            return null;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return null;
        }

        String owner = tag.m_128461_(CtfConstants.FLAG_OWNER_KEY);
        // Case-sensitive comparison; an absent or unknown owner gives null.
        if (owner.equals("red")) {
            return TeamColor.RED;
        } else if (owner.equals("green")) {
            return TeamColor.GREEN;
        }

        return null;
    }

    /**
     * Gets the capture attempt ID from a flag item
     */
    public static UUID getCaptureAttemptId(ItemStack stack) {
        if (!isFlagItem(stack)) {
            return null;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return null;
        }

        // Null when the flag carries no capture id, as with a tag not written by createFlagItem.
        return tag.m_128441_(CtfConstants.CAPTURE_ID_KEY) ?
               tag.m_128342_(CtfConstants.CAPTURE_ID_KEY) : null;
    }

    /**
     * Gets the flag index from a flag item
     */
    public static int getFlagIndex(ItemStack stack) {
        // -1 means either not a flag or no stored index; callers must not treat it as a valid
        // index.
        if (!isFlagItem(stack)) {
            return -1;
        }

        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(CtfConstants.FLAG_INDEX_KEY) ?
               tag.m_128451_(CtfConstants.FLAG_INDEX_KEY) : -1;
    }

    /**
     * Finds all flag items in a player's inventory
     */
    public static List<ItemStack> findAllFlagsInInventory(Inventory inventory) {
        List<ItemStack> flags = new ArrayList<>();

        // Scans every slot the inventory reports, in slot order.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (isFlagItem(stack)) {
                flags.add(stack);
            }
        }

        return flags;
    }

    /**
     * Finds the slot index of the first flag item in a player's inventory
     * Returns -1 if no flag is found
     */
    public static int findFlagSlot(Inventory inventory) {
        // Returns the lowest matching slot, or -1 when there is none.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (isFlagItem(stack)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes all flag items from a player's inventory
     */
    public static void removeFlagFromInventory(Inventory inventory) {
        // Clears every flag stack, not just the first; a player holding both colours loses both.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (isFlagItem(stack)) {
                inventory.m_6836_(i, ItemStack.f_41583_);
            }
        }
    }

    /**
     * Checks if a player has an available slot in their inventory
     */
    public static boolean hasFreeSlot(Inventory inventory) {
        // Any empty slot counts, whatever kind of slot it is.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first empty slot in inventory
     * Returns -1 if no empty slot found
     */
    public static int findFreeSlot(Inventory inventory) {
        // Same scan as hasFreeSlot; gives the lowest empty index or -1.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }
}
