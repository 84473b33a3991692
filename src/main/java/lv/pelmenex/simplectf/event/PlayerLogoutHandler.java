/*
 * Passes every server player logout to FlagManager.onPlayerLogout along with that player's server.
 */
package lv.pelmenex.simplectf.event;

import lv.pelmenex.simplectf.game.FlagManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "simplectf", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerLogoutHandler {

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        FlagManager.onPlayerLogout(player, player.f_8924_);
    }
}
