// Stand-in for Forge's VanillaGuiOverlay: the game's own HUD overlays, drawn in this order.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    /**
     * Only four entries; Forge's enum lists many more vanilla overlays.
     */
    VIGNETTE, HOTBAR, EXPERIENCE_BAR, CHAT_PANEL;

    private final NamedGuiOverlay type = new NamedGuiOverlay(new ResourceLocation(name().toLowerCase()));

    public NamedGuiOverlay type() { return type; }
}
