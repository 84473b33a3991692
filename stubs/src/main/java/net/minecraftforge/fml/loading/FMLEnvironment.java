// Stand-in for Forge's FMLEnvironment: the current side, set by the host before loading.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Mutable and CLIENT at first here; Forge's is final and set from its loader.
     */
    public static Dist dist = Dist.CLIENT;
}
