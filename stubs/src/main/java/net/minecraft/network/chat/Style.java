// Stand-in for Minecraft's chat Style: colour and italics.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null, null);
    private final ChatFormatting color;
    private final Boolean italic;

    private Style(ChatFormatting color, Boolean italic) {
        this.color = color;
        this.italic = italic;
    }

    public Style withColor(ChatFormatting color) { return new Style(color, italic); }

    public Style m_131155_(Boolean italic) { return new Style(color, italic); }

    /** Shown by the host, e.g. "red, italic"; empty for no style. */
    @Override
    public String toString() {
        String colorText = color == null ? "" : color.name().toLowerCase();
        String italicText = Boolean.TRUE.equals(italic) ? "italic" : "";
        return colorText.isEmpty() || italicText.isEmpty() ? colorText + italicText : colorText + ", " + italicText;
    }
}
