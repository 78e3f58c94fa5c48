// Stand-in for Minecraft: the entity types the mod and the stand-ins create.
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(String name) {
    public static final EntityType<Entity> PLAYER = new EntityType<>("player");
    public static final EntityType<Entity> ITEM = new EntityType<>("item");
    public static final EntityType<Entity> EXPERIENCE_ORB = new EntityType<>("experience_orb");
    public static final EntityType<net.minecraft.world.entity.decoration.ArmorStand> ARMOR_STAND = new EntityType<>("armor_stand");
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = new EntityType<>("text_display");
}
