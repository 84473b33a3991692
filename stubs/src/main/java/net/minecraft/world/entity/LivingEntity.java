// Stand-in for Minecraft's LivingEntity: attributes and held items.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected final Map<Attribute, AttributeInstance> attributes = new HashMap<>();

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public abstract ItemStack m_21120_(InteractionHand hand);
}
