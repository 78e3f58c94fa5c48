package com.jalvezo.graves.grave;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Resolves where a grave should physically rest, given the player's true death
 * position. The goal is that a grave ends up in a dry, open spot, preferably
 * with something solid beneath it.
 */
public final class GravePlacement {

    /** How far horizontally we search for a better spot when the exact column won't work. */
    private static final int RING_SEARCH_RADIUS = 16;
    /** How far beneath a placement candidate we look for something solid to sit on. */
    private static final int SUPPORT_SEARCH_DEPTH = 4;

    private GravePlacement() {}

    /**
     * @param deathPos player position at the moment of death
     * @return a resting position in a dry 2-block-high open space. Falls back to
     *         the height-clamped death position if no such spot exists nearby.
     */
    public static Vec3 resolve(ServerLevel level, Vec3 deathPos) {
        int minY = level.getMinY() + 1;                 // can't rest on the bedrock layer
        int maxY = level.getMaxY() - 2;                 // head room must fit under the world ceiling
        // For example, a death at y = -70 with a minimum of -64 rests at y = -63.
        double clampedY = Mth.clamp(deathPos.y, minY, maxY);
        BlockPos start = BlockPos.containing(deathPos.x, clampedY, deathPos.z);

        // 1) The player's exact position first — no vertical or horizontal movement needed.
        if (isOpenAndDry(level, start) && hasSupport(level, start)) {
            return new Vec3(deathPos.x, clampedY, deathPos.z);
        }

        // 2) Move upward in the same column until an open, supported spot is found.
        BlockPos.MutableBlockPos scan = start.mutable();
        // The mutable position keeps the start x and z, so only height changes.
        for (int y = start.getY() + 1; y <= maxY; y++) {
            scan.setY(y);
            if (isOpenAndDry(level, scan) && hasSupport(level, scan)) {
                return new Vec3(deathPos.x, y, deathPos.z);
            }
        }

        // 3) Search concentric rings for a different column with a usable ground surface.
        for (int radius = 1; radius <= RING_SEARCH_RADIUS; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only the perimeter of this ring; the interior was covered by smaller radii.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                    int bx = start.getX() + dx;
                    int bz = start.getZ() + dz;
                    // MOTION_BLOCKING gives the Y just above the top motion-blocking or fluid
                    // block, so a candidate there is normally standing on it.
                    int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, bx, bz);
                    if (surfaceY <= level.getMinY()) continue; // no real ground in this column
                    // Ring candidates skip hasSupport, since they come from the column's surface
                    // height.
                    BlockPos candidate = new BlockPos(bx, Mth.clamp(surfaceY, minY, maxY), bz);
                    if (isOpenAndDry(level, candidate)) {
                        // The result is centred on the block, unlike steps 1 and 2, which keep the
                        // exact death x and z.
                        return Vec3.atBottomCenterOf(candidate);
                    }
                }
            }
        }

        // 4) Nothing better found — keep the height-clamped death position.
        return new Vec3(deathPos.x, clampedY, deathPos.z);
    }

    /** Both the given block and the one above it must be free of collision and fluid. */
    private static boolean isOpenAndDry(ServerLevel level, BlockPos feet) {
        return isClear(level, feet) && isClear(level, feet.above());
    }

    private static boolean isClear(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.blocksMotion() && level.getFluidState(pos).isEmpty();
    }

    /** True if something solid or a fluid sits within a few blocks beneath a candidate position. */
    private static boolean hasSupport(ServerLevel level, BlockPos feet) {
        BlockPos.MutableBlockPos pos = feet.mutable();
        for (int i = 1; i <= SUPPORT_SEARCH_DEPTH; i++) {
            pos.setY(feet.getY() - i);
            // The search stops at the world bottom, so a void below means no support.
            if (pos.getY() < level.getMinY()) return false;
            // A fluid beneath counts as support, although the spot itself must be dry.
            if (level.getBlockState(pos).blocksMotion() || !level.getFluidState(pos).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
