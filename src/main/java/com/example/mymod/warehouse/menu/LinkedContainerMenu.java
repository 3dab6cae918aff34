/*
 * Pages through a remote item handler with a fixed set of slots. Each slot resolves its handler
 * index from the current page on every call, so changing page remaps the slots without moving any
 * items. Shift-click moves stacks between the visible page and the player inventory.
 */
package com.example.mymod.warehouse.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * 远程打开的链接容器: 每页 54 格 (槽位 0-53, 显示容器第 page*54+i 格), 之后是玩家背包 (54-89)。
 */
public class LinkedContainerMenu extends AbstractContainerMenu {
    public static final int PAGE_SIZE = 54;

    private final IItemHandler handler;
    private int page;

    /** Client side: the client data carries the container's slot count. */
    public LinkedContainerMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // The client builds a blank handler of that size; its contents arrive through menu sync.
        this(id, inv, new ItemStackHandler(buf.readVarInt()));
    }

    public LinkedContainerMenu(int id, Inventory inv, IItemHandler handler) {
        super(MenuTypes.LINKED.get(), id);
        this.handler = handler;
        for (int i = 0; i < PAGE_SIZE; i++) addSlot(new PagedSlot(i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices 9 to 35 become menu slots 54 to 80; the hotbar row below
                // becomes 81 to 89.
                addSlot(new Slot(inv, 9 + row * 9 + col, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inv, col, 8 + col * 18, 198));
    }

    public int totalSlots() { return handler.getSlots(); }
    /**
     * Ceiling division with at least one page: 0 slots gives 1, 27 gives 1, 108 gives 2, 109 gives
     * 3.
     */
    public int pageCount() { return Math.max(1, (totalSlots() + PAGE_SIZE - 1) / PAGE_SIZE); }
    public int currentPage() { return page; }

    public void setPage(int p) {
        // Clamped to 0 through pageCount()-1, so -1 becomes 0, and 5 with two pages becomes 1.
        page = Math.max(0, Math.min(p, pageCount() - 1));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack before = stack.copy();
        // Page stacks go to the inventory searching from the end, so the hotbar fills first.
        // Inventory stacks go to the page from the start. Page slots past the handler's end refuse
        // them through mayPlace.
        boolean moved = index < PAGE_SIZE
                ? moveItemStackTo(stack, PAGE_SIZE, slots.size(), true)
                : moveItemStackTo(stack, 0, PAGE_SIZE, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return before;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /** Shows the handler slot page*54+i; slots past the handler's end stay empty and inactive. */
    private class PagedSlot extends SlotItemHandler {
        private final int offset;

        PagedSlot(int offset, int x, int y) {
            super(handler, offset, x, y);
            this.offset = offset;
        }

        /**
         * page is read on every call, so one slot follows whatever page is current.
         */
        private int index() { return page * PAGE_SIZE + offset; }
        private boolean valid() { return index() < handler.getSlots(); }

        @Override public boolean isActive() { return valid(); }
        @Override public ItemStack getItem() { return valid() ? handler.getStackInSlot(index()) : ItemStack.EMPTY; }
        @Override public boolean mayPlace(ItemStack s) { return valid() && !s.isEmpty() && handler.isItemValid(index(), s); }
        /**
         * Simulates extracting one item, so pickup is refused when the handler would give nothing
         * back.
         */
        @Override public boolean mayPickup(Player p) { return valid() && !handler.extractItem(index(), 1, true).isEmpty(); }
        @Override public ItemStack remove(int amount) { return valid() ? handler.extractItem(index(), amount, false) : ItemStack.EMPTY; }
        @Override public int getMaxStackSize() { return valid() ? handler.getSlotLimit(index()) : 0; }

        @Override
        public void set(ItemStack s) {
            if (!valid()) return;
            // A handler that is not modifiable is left unchanged; setChanged still runs.
            if (handler instanceof IItemHandlerModifiable m) m.setStackInSlot(index(), s);
            setChanged();
        }
    }
}
