package lv.pelmenex.simplectf.event;

import lv.pelmenex.simplectf.game.FlagManager;
import lv.pelmenex.simplectf.game.ScoreManager;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "simplectf", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerTickHandler {
    /**
     * Counts every server tick since the class loaded and is never reset, so the one-second phase
     * is not aligned to game start.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The event comes at the START and the END of each tick; only the END counts.
        if (event.phase != TickEvent.Phase.END) return;
        tickCounter++;
        // Only run the game checks once every 20 ticks (one second).
        if (tickCounter % 20 != 0) {
            return;
        }
        // Auto-return runs first, so the HUD and speed updates in the same second see flags it
        // just returned.
        FlagManager.checkAutoReturn(event.getServer());
        ScoreManager.sendHud(event.getServer());
        ScoreManager.updateMovementSpeed(event.getServer());
    }
}
