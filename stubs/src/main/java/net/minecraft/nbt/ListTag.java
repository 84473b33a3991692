// Stand-in for Minecraft's ListTag: a list of tags read back by index.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {

    /**
     * An out-of-range index throws here; Minecraft gives an empty tag.
     */
    public CompoundTag m_128728_(int index) {
        return get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public String m_128778_(int index) {
        return get(index) instanceof StringTag tag ? tag.getAsString() : "";
    }

    @Override
    public byte getId() { return 9; }
}
