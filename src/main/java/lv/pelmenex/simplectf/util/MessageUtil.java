/*
 * Stateless static helpers that turn plain strings into chat components and send them to a command
 * source, to one player, or to every ServerPlayer the server lists.
 */
package lv.pelmenex.simplectf.util;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class MessageUtil {

    public static void sendSuccess(CommandSourceStack source, String message) {
        // The supplier defers building the component until the source asks for it.
        source.m_288197_(() -> Component.m_237113_(message), false);
    }

    public static void sendError(CommandSourceStack source, String message) {
        source.m_81352_(Component.m_237113_(message));
    }

    public static void broadcast(MinecraftServer server, String message) {
        // Built once outside the loop and sent unchanged to each player.
        Component component = Component.m_237113_(message);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(component);
        }
    }

    /**
     * The same MutableComponent instance goes to every player, keeping any styling the caller
     * applied.
     */
    public static void broadcast(MinecraftServer server, MutableComponent message) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(message);
        }
    }

    public static void sendActionBar(ServerPlayer player, String message) {
        player.m_5661_(Component.m_237113_(message), true);
    }
}
