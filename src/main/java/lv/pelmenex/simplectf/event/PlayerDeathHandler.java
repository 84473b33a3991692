/*
 * On each server player's death, it records the death through ScoreManager and then calls
 * FlagManager.dropFlagsOnDeath twice.
 */
package lv.pelmenex.simplectf.event;

import lv.pelmenex.simplectf.game.FlagManager;
import lv.pelmenex.simplectf.game.ScoreManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "simplectf", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerDeathHandler {

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ScoreManager.recordDeath(player.f_8924_, player);
        FlagManager.dropFlagsOnDeath(player, player.f_8924_);
        // The second call is queued on the server and runs after this listener has returned.
        player.f_8924_.execute(() -> FlagManager.dropFlagsOnDeath(player, player.f_8924_));
    }
}
