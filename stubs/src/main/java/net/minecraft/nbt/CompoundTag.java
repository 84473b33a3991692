// Stand-in for Minecraft's CompoundTag: named, typed values; a read of an absent or other-typed key gives the type's empty value.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    /**
     * The UUID object is stored as it is; Minecraft writes it as a four-int array tag.
     */
    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128347_(String key, double value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }

    public Tag m_128365_(String key, Tag tag) {
        values.put(key, tag);
        // This returns the new tag; Minecraft's put returns the tag it replaced, or null.
        return tag;
    }

    public boolean m_128471_(String key) { return values.get(key) instanceof Number n && n.byteValue() != 0; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    /**
     * A missing key gives null here, where Minecraft throws instead.
     */
    public UUID m_128342_(String key) { return values.get(key) instanceof UUID u ? u : null; }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public double m_128459_(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0; }
    public long m_128454_(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0; }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** The list under that key when it is empty or holds tags of the given type id, else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type)) {
            return list;
        }
        return new ListTag();
    }

    public Set<String> m_128431_() { return values.keySet(); }

    @Override
    public byte getId() { return 10; }

    @Override
    public String toString() { return values.toString(); }
}
