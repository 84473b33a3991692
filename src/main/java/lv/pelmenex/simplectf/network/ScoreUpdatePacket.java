/*
 * Holds the red and green scores, written and read as two ints in that order. Its handler queues
 * an empty task, marks the packet handled and returns true, so receiving it changes no state.
 */
package lv.pelmenex.simplectf.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ScoreUpdatePacket {
    private final int redScore;
    private final int greenScore;

    public ScoreUpdatePacket(int redScore, int greenScore) {
        this.redScore = redScore;
        this.greenScore = greenScore;
    }

    public ScoreUpdatePacket(FriendlyByteBuf buf) {
        this.redScore = buf.readInt();
        this.greenScore = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(redScore);
        buf.writeInt(greenScore);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> { });
        ctx.get().setPacketHandled(true);
        return true;
    }
}
