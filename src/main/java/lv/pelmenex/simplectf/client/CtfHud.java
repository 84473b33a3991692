/*
 * Draws the six team counters from ClientStats in the top-left corner during a running game. It
 * hooks the client-side overlay render event and draws only after the hotbar overlay.
 */
package lv.pelmenex.simplectf.client;

import lv.pelmenex.simplectf.network.ClientStats;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "simplectf", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CtfHud {
    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        // Many overlays fire this event each frame, so filtering on the hotbar overlay draws the
        // text once per frame. Nothing is drawn while ClientStats.running is false.
        if (!ClientStats.running || event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        GuiGraphics gui = event.getGuiGraphics();
        Font font = Minecraft.m_91087_().f_91062_;
        // The rows start at (8, 8) and step down 11 pixels each, so the six lines land at y = 8,
        // 19, 30, 41, 52 and 63.
        int x = 8, y = 8, line = 11;
        // The colors are opaque ARGB values: the capture lines use the stronger red and green, and
        // the death lines use paler shades.
        gui.m_280488_(font, "RED captures: " + ClientStats.redCaptures, x, y, 0xFFFF5555);
        gui.m_280488_(font, "GREEN captures: " + ClientStats.greenCaptures, x, y + line, 0xFF55FF55);
        gui.m_280488_(font, "RED deaths: " + ClientStats.redDeaths, x, y + line * 2, 0xFFFFAAAA);
        gui.m_280488_(font, "GREEN deaths: " + ClientStats.greenDeaths, x, y + line * 3, 0xFFAAFFAA);
        gui.m_280488_(font, "RED carrier deaths: " + ClientStats.redCarrierDeaths, x, y + line * 4, 0xFFFFAAAA);
        gui.m_280488_(font, "GREEN carrier deaths: " + ClientStats.greenCarrierDeaths, x, y + line * 5, 0xFFAAFFAA);
    }
}
