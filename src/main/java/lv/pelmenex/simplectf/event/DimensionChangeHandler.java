/*
 * When a player who holds any flag item changes dimension,
 * FlagManager.returnCarriedFlagsOnDimensionChange sends their carried flags back and the player
 * gets an action-bar notice. The dimension change itself is not cancelled here.
 */
package lv.pelmenex.simplectf.event;

import lv.pelmenex.simplectf.game.FlagManager;
import lv.pelmenex.simplectf.util.FlagItemUtil;
import lv.pelmenex.simplectf.util.MessageUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "simplectf", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DimensionChangeHandler {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onChangingDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!FlagItemUtil.findAllFlagsInInventory(player.m_150109_()).isEmpty()) {
            FlagManager.returnCarriedFlagsOnDimensionChange(player, player.f_8924_);
            MessageUtil.sendActionBar(player, "You cannot change dimensions while carrying the flag.");
        }
    }
}
