/*
 * Handles server startup and shutdown for the mod. While the server is starting, the commands are
 * registered. Once it has started, each flag left CARRIED or DROPPED in the saved data is sent
 * back to its base and the game is set to STOPPED, so a restart never resumes a round. Teams are
 * then set up and a startup message is broadcast.
 */
package lv.pelmenex.simplectf.event;

import lv.pelmenex.simplectf.SimpleCtfMod;
import lv.pelmenex.simplectf.command.CtfCommands;
import lv.pelmenex.simplectf.data.CtfSavedData;
import lv.pelmenex.simplectf.game.FlagData;
import lv.pelmenex.simplectf.game.FlagManager;
import lv.pelmenex.simplectf.game.FlagState;
import lv.pelmenex.simplectf.game.GameState;
import lv.pelmenex.simplectf.game.TeamManager;
import lv.pelmenex.simplectf.util.MessageUtil;

import net.minecraft.world.level.Level;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "simplectf", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerLifecycleHandler {

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        CtfCommands.register(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        SimpleCtfMod.LOGGER.info("Simple CTF loaded on server start.");
        CtfSavedData data = CtfSavedData.getData(event.getServer().m_129880_(Level.f_46428_));
        if (data != null) {
            for (FlagData flag : data.flags) {
                if (flag.getState() == FlagState.CARRIED || flag.getState() == FlagState.DROPPED) {
                    // Flags already at their base keep their state.
                    FlagManager.returnFlagToBase(flag, flag.getOwner(), event.getServer());
                    SimpleCtfMod.LOGGER.info("[SIMPLECTF] Returned " + flag.getOwner() + " flag to base on server restart.");
                }
            }
            data.setGameState(GameState.STOPPED);
            data.m_77762_();
        }
        TeamManager.setupTeams(event.getServer());
        MessageUtil.broadcast(event.getServer(), "Simple CTF initialized. Run /ctf help for commands.");
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Only logs. Nothing is saved explicitly at this point.
        SimpleCtfMod.LOGGER.info("Simple CTF saving data on server stop.");
    }
}
