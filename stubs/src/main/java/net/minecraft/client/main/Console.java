// Host part (not a Minecraft type): the console that plays the game's part, one line at a time (shared/console.md).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import com.mojang.brigadier.suggestion.Suggestion;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.WorldSave;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.loading.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraft.client.gui.GuiGraphics;

public class Console {
    private final PrintStream out;
    private final WorldSave world = new WorldSave();
    private MinecraftServer server;

    /** Loads the mods (once per JVM) and starts an integrated server on a new world. */
    public Console(PrintStream out) {
        this.out = out;
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer(world, out);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Console console = new Console(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (console.run(line == null ? "quit" : line));
    }

    public MinecraftServer server() { return server; }

    /** Runs one line; false once the console has quit. */
    public boolean run(String line) {
        line = line.stripLeading();
        if (line.isBlank() || line.startsWith("#")) return true;
        String[] words = line.strip().split("\\s+");
        try {
            switch (words[0]) {
                case "as" -> {
                    ServerPlayer player = player(words[1]);
                    int permission = world.operators.contains(words[1]) ? 2 : 0;
                    server.m_129892_().performPrefixedCommand(new CommandSourceStack(server, player.m_284548_(), player, permission),
                            line.strip().split("\\s+", 3)[2]);
                }
                case "join" -> join(words);
                case "leave" -> server.m_6846_().remove(player(words[1]));
                case "move" -> player(words[1]).setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                case "place" -> place(player(words[1]), words[2], pos(words, 3));
                case "break" -> breakBlock(player(words[1]), pos(words, 2));
                case "use" -> use(player(words[1]), words.length > 2 ? pos(words, 2) : null);
                case "pickup" -> pickup(player(words[1]));
                // Posts only the event, without the health loss, drops or respawn that a death
                // brings in the game.
                case "die" -> MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player(words[1])));
                case "travel" -> travel(player(words[1]), words[2]);
                case "tick" -> {
                    // Runs the given number of ticks at once, unlike the game's server, which
                    // ticks on its own about twenty times a second.
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) server.tickServer();
                }
                case "look" -> look(pos(words, 1));
                case "show" -> show(player(words[1]));
                case "hud" -> {
                    GuiGraphics graphics = new GuiGraphics(out);
                    for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(overlay.type(), graphics));
                    }
                }
                case "creative" -> creative();
                case "complete" -> complete(line.substring("complete".length()).stripLeading());
                case "restart" -> {
                    server.stop();
                    server = new MinecraftServer(world, out);
                    server.start();
                }
                case "quit" -> {
                    server.stop();
                    return false;
                }
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown line: " + line.strip());
                    server.m_129892_().performPrefixedCommand(consoleSource(), line.strip());
                }
            }
        } catch (IndexOutOfBoundsException e) {
            out.println("[error] Incomplete line: " + line.strip());
        } catch (IllegalArgumentException e) {
            out.println("[error] " + e.getMessage());
        }
        return true;
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name + " is online");
        return player;
    }

    /** The server console: no entity, permission level 4. */
    private CommandSourceStack consoleSource() {
        return new CommandSourceStack(server, server.m_129880_(Level.f_46428_), null, 4);
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private void join(String[] words) {
        String name = words[1];
        if (server.m_6846_().getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is already online");
        ResourceLocation refused = NetworkRegistry.findRefusedChannel();
        if (refused != null) throw new IllegalArgumentException(name + " was refused: channel " + refused + " does not accept its version");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Inventory inventory = world.inventories.computeIfAbsent(name, key -> new Inventory());
        ServerPlayer player = new ServerPlayer(server, server.m_129880_(Level.f_46428_), name, uuid, inventory);
        player.setPos(0.5, 64, 0.5);
        world.operators.remove(name);
        for (int i = 2; i < words.length; i++) {
            PlayerTeam team = server.m_129896_().m_83489_(words[i]);
            if (words[i].equals("op")) world.operators.add(name);
            else if (team != null) server.m_129896_().addPlayerToTeam(name, team);
            else out.println("[error] No team named " + words[i]);
        }
        server.m_6846_().placeNewPlayer(player);
    }

    private void place(ServerPlayer player, String itemId, BlockPos pos) {
        if (!(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId)) instanceof BlockItem item)) {
            throw new IllegalArgumentException(itemId + " is not a block item");
        }
        Block block = item.getBlock();
        ServerLevel level = player.m_284548_();
        BlockState state = block.m_49966_();
        if (!block.m_7898_(state, level, pos)) {
            out.println("[error] " + itemId + " cannot stand at " + text(pos));
            return;
        }
        BlockState previous = level.m_8055_(pos);
        // Sets the named item's default block state without taking the item from the player's
        // hand, unlike the game, where a placed block comes from the held stack.
        level.m_7731_(pos, state, 3);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player))) {
            level.m_7731_(pos, previous, 3);
            out.println("[error] Placing " + itemId + " at " + text(pos) + " was cancelled");
        } else {
            out.println(player.m_6302_() + " placed " + itemId + " at " + text(pos));
        }
    }

    private void breakBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        String id = String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
        if (state.m_60795_() || state.getBlock().m_5880_(state, player, level, pos) <= 0) {
            out.println("[error] " + id + " at " + text(pos) + " cannot be broken");
        } else if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            out.println("[error] Breaking " + id + " at " + text(pos) + " was cancelled");
        } else {
            // Turns the block into air without dropping anything, unlike the game, which can drop
            // the block's loot.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            out.println(player.m_6302_() + " broke " + id + " at " + text(pos));
        }
    }

    private void use(ServerPlayer player, BlockPos pos) {
        if (pos != null) {
            // Posts only the event, whereas the game goes on to the block's own use action when
            // the event is not cancelled.
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, new BlockHitResult(pos)));
            return;
        }
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        InteractionResultHolder<ItemStack> result = held.getItem().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        out.println(result.getResult() + " " + BuiltInRegistries.f_257033_.getKey(result.getObject().getItem()));
    }

    private void pickup(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        // Takes items from anywhere in the level, unlike the game, which picks up only items
        // touching the player. Each stack also goes only into an empty slot instead of merging
        // into a matching one.
        for (Entity entity : new ArrayList<>(player.m_9236_().entities)) {
            if (!(entity instanceof ItemEntity item) || item.getPickupDelay() > 0
                    || MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, item))) {
                continue;
            }
            for (int slot = 0; slot < inventory.m_6643_(); slot++) {
                if (inventory.m_8020_(slot).m_41619_()) {
                    inventory.m_6836_(slot, item.m_32055_());
                    item.m_146870_();
                    out.println(player.m_6302_() + " picked up " + BuiltInRegistries.f_257033_.getKey(item.m_32055_().getItem()));
                    break;
                }
            }
        }
    }

    private void travel(ServerPlayer player, String dimension) {
        ResourceKey<Level> to = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension));
        ServerLevel level = server.m_129880_(to);
        if (level == null) throw new IllegalArgumentException("No dimension " + dimension);
        player.setLevel(level);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    private void look(BlockPos pos) {
        ServerLevel level = server.m_129880_(Level.f_46428_);
        BlockState state = level.m_8055_(pos);
        String properties = state.getValues().entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]"));
        out.println(BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " " + properties + " "
                + state.getBlock().m_5940_(state, level, pos, CollisionContext.EMPTY));
    }

    private void show(ServerPlayer player) {
        PlayerTeam team = server.m_129896_().m_83500_(player.m_6302_());
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        out.println(player.m_6302_() + " in " + player.m_9236_().m_46472_().m_135782_() + " at " + player.m_20185_() + " "
                + player.m_20186_() + " " + player.m_20189_() + ", team " + (team == null ? "none" : team.m_5758_()));
        out.println("movement speed " + speed.getValue() + " " + speed.getModifiers());
        Inventory inventory = player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (stack.m_41619_()) continue;
            List<Component> tooltip = new ArrayList<>();
            stack.getItem().m_7373_(stack, player.m_9236_(), tooltip, TooltipFlag.NORMAL);
            out.println("slot " + slot + ": " + BuiltInRegistries.f_257033_.getKey(stack.getItem())
                    + tooltip.stream().map(Console::styled).collect(Collectors.joining("")));
        }
    }

    private static String styled(Component line) {
        String style = line instanceof MutableComponent mutable ? mutable.getStyle().toString() : "";
        return " | " + line.getString() + (style.isEmpty() ? "" : " (" + style + ")");
    }

    private void creative() {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.entries().values()) {
            Component title = tab.getDisplayName();
            boolean translatable = title instanceof MutableComponent mutable && mutable.isTranslatable();
            out.println((translatable ? Language.getOrDefault(title.getString()) : title.getString()) + ": "
                    + tab.buildContents().stream().map(stack -> String.valueOf(BuiltInRegistries.f_257033_.getKey(stack.getItem())))
                    .collect(Collectors.joining(", ")));
        }
    }

    private void complete(String partial) {
        List<Suggestion> suggestions = server.m_129892_().m_82094_()
                .getCompletionSuggestions(partial.startsWith("/") ? partial.substring(1) : partial, consoleSource()).join().getList();
        out.println(suggestions.isEmpty() ? "(no suggestions)" : suggestions.stream().map(Suggestion::getText).collect(Collectors.joining(", ")));
    }

    private static String text(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }
}
