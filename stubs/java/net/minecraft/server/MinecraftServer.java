// Stand-in for Minecraft: a server with the three vanilla levels, a player list, ticks, commands and a save.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Thread serverThread = Thread.currentThread();
    private final Commands commands;
    private int tickCount;

    /** Starts a server on the world folder; its overworld's saved data lives in {@code <world>/data}. */
    public MinecraftServer(Path worldDir) {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, -64, 320, new DimensionDataStorage(worldDir.resolve("data"))));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, 0, 256,
                new DimensionDataStorage(worldDir.resolve("DIM-1").resolve("data"))));
        levels.put(Level.END, new ServerLevel(this, Level.END, 0, 256,
                new DimensionDataStorage(worldDir.resolve("DIM1").resolve("data"))));
        // Building the commands posts RegisterCommandsEvent, as the server's resource load does.
        this.commands = new Commands();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** The console's command source, with every permission. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, new PermissionSet(4), "Server");
    }

    /** Runs the task now on the server thread, else queues it for the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == serverThread) {
            task.run();
        } else {
            synchronized (tasks) {
                tasks.add(task);
            }
        }
    }

    /** One tick: the queued tasks, then the tick count advances and ServerTickEvent.Post is posted. */
    public void tickServer() {
        // No Pre event or level ticks here, only queued tasks and Post.
        Runnable task;
        while ((task = pollTask()) != null) {
            task.run();
        }
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    private Runnable pollTask() {
        synchronized (tasks) {
            return tasks.poll();
        }
    }

    /** Writes the dirty saved data of every level. */
    public void saveEverything() {
        // Only saved data here; vanilla also saves chunks and players.
        levels.values().forEach(level -> level.getDataStorage().save());
    }
}
