// Stand-in for NeoForge's SlotItemHandler: a menu slot over an item handler.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int slot;

    public SlotItemHandler(IItemHandler itemHandler, int slot, int x, int y) {
        super(new SimpleContainer(0), slot, x, y);
        this.itemHandler = itemHandler;
        this.slot = slot;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && itemHandler.isItemValid(slot, stack);
    }

    @Override
    public ItemStack getItem() { return itemHandler.getStackInSlot(slot); }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(slot, stack);
        setChanged();
    }

    @Override
    public void setChanged() {}

    /**
     * Only the slot-limit form is overridden here, whereas NeoForge also overrides the per-stack
     * form using a simulated insert.
     */
    @Override
    public int getMaxStackSize() { return itemHandler.getSlotLimit(slot); }

    @Override
    public boolean mayPickup(Player player) { return !itemHandler.extractItem(slot, 1, true).isEmpty(); }

    @Override
    public ItemStack remove(int amount) { return itemHandler.extractItem(slot, amount, false); }
}
