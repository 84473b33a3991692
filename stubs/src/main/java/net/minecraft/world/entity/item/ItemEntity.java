// Stand-in for Minecraft's ItemEntity: a stack lying in a level, with a pickup delay.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;
    /**
     * Never counts down here, unlike the game, which lowers it every tick.
     */
    private int pickupDelay;
    private boolean unlimitedLifetime;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, UUID.randomUUID());
        setPos(x, y, z);
        this.stack = stack;
    }

    public void m_149678_() { unlimitedLifetime = true; }
    public boolean hasUnlimitedLifetime() { return unlimitedLifetime; }

    public void m_32010_(int ticks) { pickupDelay = ticks; }
    public int getPickupDelay() { return pickupDelay; }

    public ItemStack m_32055_() { return stack; }
}
