/*
 * Keeps flag items out of normal inventory handling. On login, any flag item is removed from the
 * joining player's inventory. When a player picks up a flag item entity, the normal pickup is
 * cancelled and FlagManager.pickupDroppedFlag handles it instead.
 */
package lv.pelmenex.simplectf.event;

import lv.pelmenex.simplectf.game.FlagManager;
import lv.pelmenex.simplectf.util.FlagItemUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "simplectf", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerPickupHandler {

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Runs on every login, whatever the game state.
            FlagItemUtil.removeFlagFromInventory(player.m_150109_());
        }
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && FlagItemUtil.isFlagItem(event.getItem().m_32055_())) {
            // The game's own pickup never takes a flag; pickupDroppedFlag moves the stack itself.
            event.setCanceled(true);
            FlagManager.pickupDroppedFlag(player, event.getItem(), player.f_8924_);
        }
    }
}
