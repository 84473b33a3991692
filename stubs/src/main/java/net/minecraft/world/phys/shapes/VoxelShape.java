// Stand-in for Minecraft's VoxelShape: one box in block units, or none.
package net.minecraft.world.phys.shapes;

/**
 * Minecraft's VoxelShape is abstract and made through Shapes; this one is built directly.
 */
public class VoxelShape {
    public static final VoxelShape FULL = new VoxelShape(0, 0, 0, 1, 1, 1);
    public static final VoxelShape EMPTY = new VoxelShape(0, 0, 0, 0, 0, 0);

    private final double x1, y1, z1, x2, y2, z2;

    public VoxelShape(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.x1 = x1;
        this.y1 = y1;
        this.z1 = z1;
        this.x2 = x2;
        this.y2 = y2;
        this.z2 = z2;
    }

    @Override
    public String toString() {
        return this == EMPTY ? "empty" : "box[" + x1 + ", " + y1 + ", " + z1 + " -> " + x2 + ", " + y2 + ", " + z2 + "]";
    }
}
