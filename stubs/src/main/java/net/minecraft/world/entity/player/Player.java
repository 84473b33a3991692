// Stand-in for Minecraft's Player: a named living entity with an inventory and a movement speed of 0.1.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;

    protected Player(Level level, UUID uuid, String name, Inventory inventory) {
        super(level, uuid);
        this.name = name;
        this.inventory = inventory;
        attributes.put(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_, 0.1));
    }

    public Inventory m_150109_() { return inventory; }

    /** Main hand is slot 0, the off hand slot 40. */
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        // Always slot 0 here, unlike Minecraft, where the main hand is the selected hotbar slot.
        return inventory.m_8020_(hand == InteractionHand.MAIN_HAND ? 0 : 40);
    }

    public abstract void m_5661_(Component message, boolean actionBar);

    @Override
    public String m_6302_() { return name; }
}
