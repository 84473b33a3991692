// Stand-in for Minecraft's MutableComponent: a component with a style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private Style style = Style.f_131099_;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        // Every format becomes the colour here; Minecraft applies ITALIC, BOLD and the like as
        // their own style flags.
        style = style.withColor(format);
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public boolean isTranslatable() { return translatable; }
    public Style getStyle() { return style; }

    @Override
    public String getString() { return text; }

    @Override
    public String toString() { return text; }
}
