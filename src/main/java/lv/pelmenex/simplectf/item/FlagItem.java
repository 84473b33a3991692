/*
 * An item standing for one team's flag. Using it hands back the held stack and does nothing else.
 * Its tooltip names the owning team in that team's color, followed by a warning line styled with
 * m_131155_(true). The team comes from the constructor's string, and any value other than "red"
 * displays as the Green Flag.
 */
package lv.pelmenex.simplectf.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlagItem extends Item {
    /**
     * Compared case-sensitively with "red" below, so "Red" would display as the Green Flag.
     */
    private final String teamColor;

    public FlagItem(Properties properties, String teamColor) {
        super(properties);
        this.teamColor = teamColor;
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // The stack from player.m_21120_(hand) is wrapped and returned unchanged, so using the
        // item has no flag-specific effect.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag isAdvanced) {
        String ownerText = teamColor.equals("red") ? "Red Flag" : "Green Flag";
        tooltip.add(Component.m_237113_(ownerText).m_130940_(teamColor.equals("red") ? ChatFormatting.RED : ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_("Do not drop.")
            .m_130938_(style -> style.m_131155_(true)));
    }

    public String getTeamColor() {
        return teamColor;
    }
}
