// Stand-in for Forge's NetworkRegistry: makes channels and checks their versions when a player joins.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> channels = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAcceptedVersions, serverAcceptedVersions);
        channels.add(channel);
        return channel;
    }

    /** The first channel whose client or server refuses the other side's version (both run this mod here), or null. */
    public static ResourceLocation findRefusedChannel() {
        for (SimpleChannel channel : channels) {
            if (!channel.acceptsOwnVersion()) return channel.getName();
        }
        return null;
    }
}
