// Stand-in for Forge's PacketDistributor: who a packet goes to; here only every player, that is the local client.
package net.minecraftforge.network;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    public PacketTarget noArg() { return new PacketTarget(); }

    public static class PacketTarget {
    }
}
