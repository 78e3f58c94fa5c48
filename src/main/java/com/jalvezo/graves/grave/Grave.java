package com.jalvezo.graves.grave;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A persisted grave record: where a player died and what they left behind.
 *
 * <p>The backing {@link SimpleContainer} is the grave's <em>live</em> model.
 */
public class Grave {

    /**
     * Items are encoded with OPTIONAL_CODEC, so empty slots are kept and slot positions survive a
     * save. On load, the container size is recomputed from the list length.
     */
    public static final Codec<Grave> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUIDUtil.CODEC.fieldOf("id").forGetter(Grave::id),
            UUIDUtil.CODEC.fieldOf("owner").forGetter(Grave::owner),
            Codec.STRING.fieldOf("owner_name").forGetter(Grave::ownerName),
            Level.RESOURCE_KEY_CODEC.fieldOf("dimension").forGetter(Grave::dimension),
            Vec3.CODEC.fieldOf("position").forGetter(Grave::position),
            Codec.FLOAT.fieldOf("yaw").forGetter(Grave::yaw),
            ItemStack.OPTIONAL_CODEC.listOf().fieldOf("items").forGetter(g -> g.container.getItems()),
            Codec.INT.fieldOf("experience").forGetter(Grave::experience),
            Codec.LONG.fieldOf("spawned_at").forGetter(Grave::spawnedAt)
    ).apply(inst, Grave::new));

    private final UUID id;
    private final UUID owner;
    private final String ownerName;
    private final ResourceKey<Level> dimension;
    private final Vec3 position;
    private final float yaw;
    private final SimpleContainer container;
    private int experience;
    private final long spawnedAt;
    /** Notified whenever this grave's persisted state changes; never serialized. */
    private Runnable onChanged = () -> {};

    public Grave(UUID id, UUID owner, String ownerName, ResourceKey<Level> dimension,
                 Vec3 position, float yaw, List<ItemStack> items, int experience, long spawnedAt) {
        this.id = id;
        this.owner = owner;
        this.ownerName = ownerName;
        this.dimension = dimension;
        this.position = position;
        this.yaw = yaw;
        // Sizing examples: 10 items give 18 slots, and 0 items give 9 slots.
        this.container = new SimpleContainer(slotsFor(items.size()));
        for (int i = 0; i < items.size(); i++) {
            this.container.setItem(i, items.get(i));
        }
        this.experience = experience;
        this.spawnedAt = spawnedAt;

        // Any mutation of the backing inventory dirties manager data — no caller has to remember to.
        this.container.addListener(c -> this.onChanged.run());
    }

    public UUID id() { return id; }
    public UUID owner() { return owner; }
    public String ownerName() { return ownerName; }
    public ResourceKey<Level> dimension() { return dimension; }
    public Vec3 position() { return position; }
    public float yaw() { return yaw; }
    public SimpleContainer container() { return container; }
    public int experience() { return experience; }

    public void takeExperience() {
        // Returning early when the XP is already 0 avoids marking the data dirty when nothing
        // changed.
        if (experience == 0) return;
        experience = 0;
        onChanged.run();
    }

    public long spawnedAt() { return spawnedAt; }

    /** True once every stored item has been removed and no experience remains. */
    public boolean isEmpty() {
        // Any experience of 0 or below counts as none left.
        return experience <= 0 && container.isEmpty();
    }

    /** Non-empty items currently held, as copies (safe to restore or re-drop). */
    public List<ItemStack> remainingItems() {
        return container.getItems().stream()
                .filter(s -> !s.isEmpty())
                .map(ItemStack::copy)
                .toList();
    }

    /** Detached copy of this grave's current contents (fresh container), for backups/undo. */
    public Grave copySnapshot() {
        // The snapshot gets its own container and the default no-op listener until a manager
        // installs one.
        return new Grave(id, owner, ownerName, dimension, position, yaw,
                remainingItems(), experience, spawnedAt);
    }

    /** Number of inventory rows shown for the container (at most 6). */
    public int rows() {
        // For example, 63 slots would be 7 rows, which is capped to 6.
        return Math.min(6, container.getContainerSize() / 9);
    }

    /**
     * When the container holds more than 6 rows, moves all remaining items to the
     * front so they fit into the slots a 6-row view can show.
     */
    public void compactIfOverflowing() {
        // 54 slots is 6 rows of 9. If more than 54 items remain, the ones past index 53 stay
        // outside the visible slots.
        if (container.getContainerSize() <= 54) return;
        List<ItemStack> items = remainingItems();
        for (int i = 0; i < container.getContainerSize(); i++) {
            container.setItem(i, i < items.size() ? items.get(i) : ItemStack.EMPTY);
        }
    }

    /** Room for every item, rounded up to whole rows — never below a single row. */
    private static int slotsFor(int itemCount) {
        // This is ceiling division: 9 items give 1 row, 10 give 2, and 0 is raised to 1.
        int rows = Math.max(1, (itemCount + 8) / 9);
        return rows * 9;
    }

    /** Called by {@link GraveManager} so inventory edits mark it dirty. Not serialized. */
    void setChangeListener(Runnable listener) {
        this.onChanged = listener;
    }
}
