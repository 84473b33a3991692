package lv.pelmenex.simplectf.event;

import lv.pelmenex.simplectf.util.FlagItemUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "simplectf", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerPickupHandler {

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Flag items are stripped on every login, whatever the game state; stored flag records
            // are not changed here.
            FlagItemUtil.removeFlagFromInventory(player.m_150109_());
        }
    }
}
