/*
 * Owns the mod's single SimpleChannel, simplectf:main. register creates the channel and gives
 * CtfStatsPacket the next packet id. It must run before get(), which returns null until then. Both
 * sides accept each other only when the other reports protocol version "1".
 */
package lv.pelmenex.simplectf.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    private static SimpleChannel INSTANCE;
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Incremented for each registered message, so the order of messageBuilder calls fixes the ids
     * that client and server must agree on.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("simplectf", "main"),
                () -> PROTOCOL_VERSION,
                version -> PROTOCOL_VERSION.equals(version),
                version -> PROTOCOL_VERSION.equals(version)
        );

        INSTANCE.messageBuilder(CtfStatsPacket.class, packetId++)
                .encoder(CtfStatsPacket::toBytes)
                .decoder(CtfStatsPacket::new)
                .consumerMainThread(CtfStatsPacket::handle)
                .add();
    }

    public static SimpleChannel get() {
        return INSTANCE;
    }
}
