/*
 * Carries a game state string and the two team scores, encoded as the string followed by two ints.
 * Its handler queues an empty task, marks the packet handled and returns true.
 */
package lv.pelmenex.simplectf.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CtfStatePacket {
    private final String gameState;
    private final int redScore;
    private final int greenScore;

    public CtfStatePacket(String gameState, int redScore, int greenScore) {
        this.gameState = gameState;
        this.redScore = redScore;
        this.greenScore = greenScore;
    }

    /**
     * The read order must match toBytes: the string, then red, then green.
     */
    public CtfStatePacket(FriendlyByteBuf buf) {
        this.gameState = buf.m_130277_();
        this.redScore = buf.readInt();
        this.greenScore = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(gameState);
        buf.writeInt(redScore);
        buf.writeInt(greenScore);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> { });
        ctx.get().setPacketHandled(true);
        return true;
    }
}
