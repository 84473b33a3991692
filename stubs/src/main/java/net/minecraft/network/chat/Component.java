// Stand-in for Minecraft's chat Component: literal text or a translation key.
package net.minecraft.network.chat;

public interface Component {
    /** The text; for a translatable component on the server, its key. */
    String getString();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }
}
