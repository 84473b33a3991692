// Stand-in for Minecraft's ServerPlayer: a player on the server; its messages are printed.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid, Inventory inventory) {
        super(level, uuid, name, inventory);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /**
     * Prints the message instead of sending it to the player's client as the game does.
     */
    public void m_213846_(Component message) {
        f_8924_.out.println("[" + m_6302_() + "] " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) f_8924_.out.println("[" + m_6302_() + " action bar] " + message.getString());
        else m_213846_(message);
    }
}
