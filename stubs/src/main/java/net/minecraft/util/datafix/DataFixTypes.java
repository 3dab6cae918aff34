// Stand-in for Minecraft's DataFixTypes: the data-fixer category of saved data.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL, SAVED_DATA_COMMAND_STORAGE
}
