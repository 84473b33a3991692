// Stand-in for Minecraft's Entity: id, level, position and the flags this mod sets.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final UUID uuid;
    private Level level;
    private double x, y, z;
    private boolean invulnerable;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID m_20148_() { return uuid; }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isInvulnerable() { return invulnerable; }

    /** Removes the entity from its level. */
    public void m_146870_() { level.entities.remove(this); }

    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }

    /**
     * Gives the UUID text, unlike the game, which gives the custom name or the entity type's name.
     */
    public Component m_7755_() { return Component.m_237113_(m_6302_()); }

    public String m_6302_() { return uuid.toString(); }
}
