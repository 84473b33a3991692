// Stand-in for Minecraft's NBT Tag: a typed value with its type id (8 string, 9 list, 10 compound).
package net.minecraft.nbt;

public interface Tag {
    byte getId();
}
