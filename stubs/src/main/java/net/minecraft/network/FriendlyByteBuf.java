// Stand-in for Minecraft's FriendlyByteBuf: hands ints and booleans to a netty buffer, and adds UTF strings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf writeInt(int value) { return source.writeInt(value); }
    public int readInt() { return source.readInt(); }
    public ByteBuf writeBoolean(boolean value) { return source.writeBoolean(value); }
    public boolean readBoolean() { return source.readBoolean(); }

    /** Writes the UTF-8 byte count as a var-int, then the bytes. */
    public FriendlyByteBuf m_130070_(String value) {
        // No length limit is checked here; Minecraft throws an EncoderException past 32767
        // characters.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            source.writeByte((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        source.writeByte(length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        int length = 0;
        // Unlike Minecraft, this checks neither the var-int size nor the string length.
        for (int shift = 0; ; shift += 7) {
            byte b = source.readByte();
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
