// Stand-in for Minecraft's ChatFormatting: the text colours this mod and the host use.
package net.minecraft;

/**
 * Only three constants.
 */
public enum ChatFormatting {
    RED, GREEN, WHITE
}
