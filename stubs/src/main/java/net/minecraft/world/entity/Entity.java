// Stand-in for Minecraft's Entity: identity, level, position and removal.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private boolean removed;

    protected Entity(Level level) { this.level = level; }

    public UUID getUUID() { return uuid; }

    public Component getName() { return Component.literal(getClass().getSimpleName()); }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    /**
     * Only flags removal; Minecraft also takes the entity out of its level.
     */
    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }
}
