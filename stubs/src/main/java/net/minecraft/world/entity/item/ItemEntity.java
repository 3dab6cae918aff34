// Stand-in for Minecraft's ItemEntity: a dropped stack that a player picks up by touching it.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int pickupDelay;
    private UUID target;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level);
        setPos(x, y, z);
        this.item = stack;
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { this.item = stack; }

    /**
     * Nothing here counts the delay down, so any nonzero delay blocks pickup for good; Minecraft
     * lowers it each tick.
     */
    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }

    public void setTarget(UUID target) { this.target = target; }

    public void playerTouch(Player player) {
        if (!level().isClientSide() && pickupDelay == 0 && (target == null || target.equals(player.getUUID()))) {
            ItemStack stack = getItem();
            int count = stack.getCount();
            if (player.getInventory().add(stack)) {
                if (stack.isEmpty()) {
                    discard();
                    stack.setCount(count);
                }
            }
        }
    }
}
