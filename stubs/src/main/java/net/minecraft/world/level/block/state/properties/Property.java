// Stand-in for Minecraft's Property: a typed block state property.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getValueClass() { return clazz; }
}
