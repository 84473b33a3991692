/*
 * Carries the server's HUD snapshot: whether the game is running, plus captures, deaths and
 * carrier deaths for each team. ScoreManager.sendHud builds it, and ModNetwork encodes it with
 * toBytes and decodes it with the buffer constructor. On the client, handle copies the values into
 * ClientStats. The wire layout is one boolean followed by six ints.
 */
package lv.pelmenex.simplectf.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class CtfStatsPacket {
    private final boolean running;
    private final int redCaptures;
    private final int greenCaptures;
    private final int redDeaths;
    private final int greenDeaths;
    private final int redCarrierDeaths;
    private final int greenCarrierDeaths;

    public CtfStatsPacket(boolean running, int redCaptures, int greenCaptures, int redDeaths, int greenDeaths, int redCarrierDeaths, int greenCarrierDeaths) {
        this.running = running;
        this.redCaptures = redCaptures;
        this.greenCaptures = greenCaptures;
        this.redDeaths = redDeaths;
        this.greenDeaths = greenDeaths;
        this.redCarrierDeaths = redCarrierDeaths;
        this.greenCarrierDeaths = greenCarrierDeaths;
    }

    /**
     * Fields are read in exactly the order toBytes writes them. Reordering only one side would
     * shift every value, so red deaths would land in green captures.
     */
    public CtfStatsPacket(FriendlyByteBuf buf) {
        this.running = buf.readBoolean();
        this.redCaptures = buf.readInt();
        this.greenCaptures = buf.readInt();
        this.redDeaths = buf.readInt();
        this.greenDeaths = buf.readInt();
        this.redCarrierDeaths = buf.readInt();
        this.greenCarrierDeaths = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(running);
        buf.writeInt(redCaptures);
        buf.writeInt(greenCaptures);
        buf.writeInt(redDeaths);
        buf.writeInt(greenDeaths);
        buf.writeInt(redCarrierDeaths);
        buf.writeInt(greenCarrierDeaths);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The nested suppliers mean ClientStats.update is reached only when running on
        // Dist.CLIENT.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientStats.update(running, redCaptures, greenCaptures, redDeaths, greenDeaths, redCarrierDeaths, greenCarrierDeaths)
        ));
        ctx.get().setPacketHandled(true);
    }
}
