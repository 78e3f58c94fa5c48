/*
 * Checks where GravePlacement.resolve puts a grave for a death spot, on a fresh world whose
 * terrain is the stone floor at y 63 near the origin plus the columns each test fills. Cases cover
 * open ground below, a death above the build height, a death in stone under water, a column with
 * no resting spot and a spot with nothing around it.
 */
package com.jalvezo.graves.grave;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalvezo.graves.TestWorld;

import java.io.IOException;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GravePlacementTest {
    private ServerLevel level;

    @BeforeEach
    void start() throws IOException {
        level = TestWorld.start("placement").overworld();
    }

    private void fill(int x, int z, int fromY, int toY, BlockState state) {
        for (int y = fromY; y <= toY; y++) {
            level.setBlockAndUpdate(new BlockPos(x, y, z), state);
        }
    }

    private Vec3 resolve(double x, double y, double z) {
        return GravePlacement.resolve(level, new Vec3(x, y, z));
    }

    @Test
    void openSpotWithGroundFourBlocksDownIsKeptExactly() {
        assertEquals(new Vec3(0.3, 67.5, 0.7), resolve(0.3, 67.5, 0.7));
    }

    @Test
    void deathAboveTheCeilingIsClampedBelowIt() {
        fill(100, 100, 316, 316, Blocks.STONE);
        // Column 100,100 holds only stone at 316; the death at y 400 is brought down to 318 with x
        // and z unchanged.
        assertEquals(new Vec3(100.3, 318, 100.7), resolve(100.3, 400, 100.7));
    }

    @Test
    void deathInsideBlocksRisesInItsColumnAboveWaterItCannotRestIn() {
        fill(100, 100, 62, 64, Blocks.STONE);
        fill(100, 100, 65, 69, Blocks.WATER);
        // Stone fills 62 to 64 and water 65 to 69, so the death at 63.5 is expected at 70, the
        // first free block above the water.
        assertEquals(new Vec3(100.3, 70, 100.7), resolve(100.3, 63.5, 100.7));
    }

    @Test
    void unsupportedColumnMovesToTheCentreOfTheNearestOpenNeighbouringSurface() {
        fill(100, 100, 63, 63, Blocks.STONE);
        fill(99, 99, 63, 319, Blocks.STONE);
        fill(101, 100, 63, 63, Blocks.STONE);
        fill(97, 100, 63, 63, Blocks.STONE);
        assertEquals(new Vec3(101.5, 64, 100.5), resolve(100.3, 68, 100.7));
    }

    @Test
    void nothingNearbyFallsBackToTheHeightClampedDeathSpot() {
        // Column 200,200 holds no blocks, so the only change is y −100 raised to −63.
        assertEquals(new Vec3(200.5, -63, 200.5), resolve(200.5, -100, 200.5));
    }
}
