// Stand-in for Minecraft's NumericTag: the numeric NBT values.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract long getAsLong();
    public int getAsInt() { return (int) getAsLong(); }
    @Override public Tag copy() { return this; }
    @Override public String toString() { return getAsString(); }
    @Override public int hashCode() { return Long.hashCode(getAsLong()) * 31 + getId(); }
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.getId() == getId() && n.getAsLong() == getAsLong(); }
}
