// Stand-in for Minecraft: a server level with blocks in a map (air elsewhere), game rules, players and the entities added to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final int minY;
    private final int maxY;
    private final DimensionDataStorage dataStorage;
    private final GameRules gameRules = new GameRules();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int maxY, DimensionDataStorage dataStorage) {
        super(dimension);
        this.server = server;
        this.minY = minY;
        this.maxY = maxY;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR);
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Only stores the state; Minecraft's setBlockAndUpdate also updates neighbouring blocks and
     * tells clients of the change.
     */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos.immutable(), state);
    }

    /** The Y above the column's highest block that blocks motion or holds a fluid; the minimum Y when there is none. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored here; Minecraft reads the heightmap of the given type, and
        // the types count blocks differently.
        int height = minY;
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos pos = entry.getKey();
            BlockState state = entry.getValue();
            if (pos.getX() == x && pos.getZ() == z && (state.blocksMotion() || state.hasFluid())) {
                height = Math.max(height, pos.getY() + 1);
            }
        }
        return height;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    /**
     * Always accepts the entity, even a repeated one; Minecraft refuses an entity whose UUID the
     * level already holds and returns false.
     */
    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /** The non-player entities added to this level, such as dropped items and experience orbs. */
    public List<Entity> getAllEntities() {
        return entities;
    }
}
