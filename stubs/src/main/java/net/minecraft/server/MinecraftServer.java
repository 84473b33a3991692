// Stand-in for Minecraft's integrated server: its levels, players, scoreboard, commands, tasks and ticks.
package net.minecraft.server;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.WorldSave;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class MinecraftServer {
    /** Where players' messages and command feedback are printed. */
    public final PrintStream out;
    private final WorldSave world;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(WorldSave world, PrintStream out) {
        this.world = world;
        this.out = out;
        for (ResourceKey<Level> dimension : world.blocks.keySet()) {
            Map<String, CompoundTag> stored = world.data.computeIfAbsent(dimension, key -> new LinkedHashMap<>());
            levels.put(dimension, new ServerLevel(this, dimension, world.blocks.get(dimension), new DimensionDataStorage(stored)));
        }
    }

    public WorldSave getWorld() { return world; }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public PlayerList m_6846_() { return playerList; }

    public ServerScoreboard m_129896_() { return scoreboard; }

    public Commands m_129892_() { return commands; }

    /** Queues the task for the end of the current or next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void start() {
        // ServerAboutToStartEvent is not posted here; Forge posts it before ServerStartingEvent.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        while (!tasks.isEmpty()) {
            tasks.remove().run();
        }
        for (ServerLevel level : levels.values()) {
            for (Entity entity : level.entities) {
                // Pickup delays are the only entity state ticked here; Minecraft's ItemEntity also
                // leaves a delay of 32767 untouched.
                if (entity instanceof ItemEntity item && item.getPickupDelay() > 0) {
                    item.m_32010_(item.getPickupDelay() - 1);
                }
            }
        }
        world.gameTime++;
    }

    /** Posts ServerStoppingEvent, logs every player out, then writes dirty saved data. */
    public void stop() {
        // No ServerStoppedEvent follows here, unlike Forge, which posts one once the server has
        // shut down.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) {
            playerList.remove(player);
        }
        for (ServerLevel level : levels.values()) {
            level.m_8895_().save();
        }
    }
}
