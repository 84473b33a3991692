// Stand-in for Minecraft's Attribute: a named value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String name;

    public Attribute(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
