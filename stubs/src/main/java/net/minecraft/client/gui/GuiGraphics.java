// Stand-in for Minecraft's GuiGraphics: prints each string drawn with its position and colour.
package net.minecraft.client.gui;

import java.io.PrintStream;

public class GuiGraphics {
    private final PrintStream out;

    public GuiGraphics(PrintStream out) {
        this.out = out;
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        out.printf("%s @ %d,%d #%08X%n", text, x, y, color);
        return x + text.length() * 6;
    }
}
