// Stand-in for Forge's PlayerInteractEvent: a player's right click on a block.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class PlayerInteractEvent extends PlayerEvent {
    protected PlayerInteractEvent(Player player) {
        super(player);
    }

    public Level getLevel() { return getEntity().m_9236_(); }

    public static class RightClickBlock extends PlayerInteractEvent {
        /**
         * No hand, block position or face are kept, unlike Forge's event.
         */
        private final BlockHitResult hitVec;

        public RightClickBlock(Player player, BlockHitResult hitVec) {
            super(player);
            this.hitVec = hitVec;
        }

        public BlockHitResult getHitVec() { return hitVec; }
    }
}
