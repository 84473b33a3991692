// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * The allowLogging flag is ignored here, unlike Minecraft, which may also broadcast the message to
 * operators.
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final int permissionLevel;

    /** entity is null for the console; a player source sends its feedback to that player's chat. */
    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        send(message.get().getString());
    }

    /**
     * Failures get an "[error]" prefix here, where Minecraft colours them red.
     */
    public void m_81352_(Component message) {
        send("[error] " + message.getString());
    }

    private void send(String text) {
        if (entity instanceof ServerPlayer player) player.m_213846_(Component.m_237113_(text));
        else server.out.println(text);
    }

    public ServerLevel m_81372_() { return level; }

    public Entity m_81373_() { return entity; }
}
