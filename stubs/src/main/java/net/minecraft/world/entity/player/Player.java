// Stand-in for Minecraft's Player: inventory, open menu, messages and block reach.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final String name;
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(Level level, UUID uuid, String name) {
        super(level);
        this.uuid = uuid;
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }

    @Override
    public Component getName() { return Component.literal(name); }

    public void displayClientMessage(Component message, boolean overlay) {}

    public void closeContainer() { containerMenu = inventoryMenu; }

    public double blockInteractionRange() { return 4.5; }

    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        double r = blockInteractionRange() + extra;
        // Eye height fixed at the standing 1.62; Minecraft uses the current pose, lower when
        // sneaking.
        double ex = getX(), ey = getY() + 1.62, ez = getZ();
        double dx = Math.max(Math.max(pos.getX() - ex, ex - (pos.getX() + 1)), 0);
        double dy = Math.max(Math.max(pos.getY() - ey, ey - (pos.getY() + 1)), 0);
        double dz = Math.max(Math.max(pos.getZ() - ez, ez - (pos.getZ() + 1)), 0);
        return dx * dx + dy * dy + dz * dz < r * r;
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty() || level() == null) return null;
        // No pickup delay, motion or thrower is set, and randomly is ignored; Minecraft gives
        // dropped items a 40-tick pickup delay.
        ItemEntity e = new ItemEntity(level(), getX(), getY() + 1.32, getZ(), stack);
        level().addFreshEntity(e);
        return e;
    }
}
