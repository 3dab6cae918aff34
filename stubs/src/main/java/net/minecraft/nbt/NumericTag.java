// Stand-in for Minecraft's NumericTag: the numeric NBT values.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract long getAsLong();
    @Override public Tag copy() { return this; }
}
