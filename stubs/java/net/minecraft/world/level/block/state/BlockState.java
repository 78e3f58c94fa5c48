// Stand-in for Minecraft: a block state, solid or not, holding a fluid or not.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

public record BlockState(boolean blocksMotion, boolean hasFluid) {
    public FluidState getFluidState() {
        return new FluidState(!hasFluid);
    }
}
