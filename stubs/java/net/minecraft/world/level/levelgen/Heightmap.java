// Stand-in for Minecraft: heightmap kinds.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        /** The Y above the highest block that blocks motion or holds a fluid. */
        MOTION_BLOCKING
    }
}
