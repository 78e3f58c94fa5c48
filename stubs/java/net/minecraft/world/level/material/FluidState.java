// Stand-in for Minecraft: the fluid in a block, if any.
package net.minecraft.world.level.material;

public record FluidState(boolean isEmpty) {
}
