// Stand-in for Minecraft: the data fixer types saved data names (no fixing is done here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_RANDOM_SEQUENCES
}
