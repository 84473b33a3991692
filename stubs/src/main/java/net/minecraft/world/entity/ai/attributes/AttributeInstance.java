// Stand-in for Minecraft's AttributeInstance: a base value with modifiers by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null) {
            throw new IllegalArgumentException("Modifier " + modifier.getId() + " is already on " + attribute.getName());
        }
    }

    public Collection<AttributeModifier> getModifiers() { return modifiers.values(); }

    /** The base value with each MULTIPLY_TOTAL modifier applied in turn. */
    public double getValue() {
        // The result is not clamped here, unlike Minecraft, where the attribute's allowed range
        // bounds it.
        double value = base;
        for (AttributeModifier modifier : modifiers.values()) {
            value *= 1 + modifier.getAmount();
        }
        return value;
    }
}
