/*
 * One menu class covers three modes over a warehouse item handler, with a 3x3 crafting grid beside
 * it. Grid changes make the server look up every matching crafting recipe and fill the result from
 * the selected one. The server then sends the match count and index to the client. The Provider
 * subclasses fix the mode and target, and createMenu fetches the storage handler from
 * WarehouseDataManager.
 */
package com.example.mymod.warehouse.menu;

import com.example.mymod.warehouse.WarehouseDataManager;
import com.example.mymod.warehouse.network.S2CSyncCraftingState;
import com.example.mymod.warehouse.network.WarehouseNetworking;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * 云仓菜单: 槽位 0-53 仓库, 54-89 玩家背包, 90-98 3x3 合成格, 99 合成结果。
 * 三种模式: 自己的仓库 / 只读查看他人仓库 / 选择要发送的物品。
 */
public class WarehouseMenu extends AbstractContainerMenu {
    /**
     * Range ends for quickMoveStack, which assumes the storage holds exactly 54 slots.
     */
    public static final int STORAGE_END = 54;
    public static final int INVENTORY_END = 90;

    public enum Mode { OWN, VIEW_ONLY, SELECTION }

    private final Mode mode;
    private final UUID target;
    private final Player player;
    private final TransientCraftingContainer craftGrid = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer result = new ResultContainer();
    private List<RecipeHolder<CraftingRecipe>> matches = List.of();
    private int matchingCount;
    /**
     * On the server these hold the last values sent to the client, and updateCrafting compares
     * against them to avoid resending.
     */
    private int selectedIndex;

    /** Client side: mode, target and size come from the provider's client data. */
    public WarehouseMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so this reads the mode, the presence flag, the
        // optional UUID and the size in the order writeClientSideData writes them. Reordering
        // either side breaks decoding.
        this(id, inv, readMode(buf), buf.readBoolean() ? buf.readUUID() : null, new ItemStackHandler(buf.readVarInt()));
    }

    private static Mode readMode(RegistryFriendlyByteBuf buf) {
        // The varint is the mode's ordinal; a value outside the enum throws
        // ArrayIndexOutOfBoundsException.
        return Mode.values()[buf.readVarInt()];
    }

    public WarehouseMenu(int id, Inventory inv, Mode mode, UUID target, IItemHandler storage) {
        super(MenuTypes.WAREHOUSE.get(), id);
        this.mode = mode;
        this.target = target;
        this.player = inv.player;
        // Only the own warehouse lets items in or out; the screen handles selection clicks itself.
        boolean locked = mode != Mode.OWN;
        for (int i = 0; i < storage.getSlots(); i++) {
            addSlot(new SlotItemHandler(storage, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18) {
                @Override public boolean mayPickup(Player p) { return !locked && super.mayPickup(p); }
                @Override public boolean mayPlace(ItemStack s) { return !locked && super.mayPlace(s); }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, 9 + row * 9 + col, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inv, col, 8 + col * 18, 198));
        for (int i = 0; i < 9; i++) addSlot(new Slot(craftGrid, i, 180 + (i % 3) * 18, 18 + (i / 3) * 18));
        addSlot(new Slot(result, 0, 198, 80) {
            @Override public boolean mayPlace(ItemStack s) { return false; }
            @Override public void onTake(Player p, ItemStack taken) {
                // One item from each filled grid slot pays for the result.
                for (int i = 0; i < craftGrid.getContainerSize(); i++) {
                    // Each removeItem on the grid calls back into slotsChanged, so the result is
                    // recomputed from what is left.
                    if (!craftGrid.getItem(i).isEmpty()) craftGrid.removeItem(i, 1);
                }
                super.onTake(p, taken);
            }
        });
    }

    public Mode mode() { return mode; }
    public UUID target() { return target; }
    public int matchingCount() { return matchingCount; }
    public int selectedIndex() { return selectedIndex; }

    public void setClientCraftingState(int count, int idx) {
        this.matchingCount = count;
        this.selectedIndex = idx;
    }

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        // Passing the current index keeps the chosen recipe when it still matches after the grid
        // changes.
        if (container == craftGrid) updateCrafting(selectedIndex);
    }

    /** 切换到下一个匹配的配方, 到末尾后回到第一个。 */
    public void cycleSelectedRecipe() {
        updateCrafting(selectedIndex + 1);
    }

    private void updateCrafting(int wanted) {
        Level level = player.level();
        // Recipe lookup runs only on the server. The client gets the count and index from the sync
        // packet and the result item through menu sync.
        if (level.isClientSide()) return;
        CraftingInput input = craftGrid.asCraftInput();
        matches = level.getRecipeManager().getRecipesFor(RecipeType.CRAFTING, input, level);
        int n = matches.size();
        // Out-of-range requests fall back to the first match. With 2 matches and index 1, cycling
        // asks for 2 and gets 0; with no matches, idx is 0 and the result is empty.
        int idx = wanted >= 0 && wanted < n ? wanted : 0;
        result.setItem(0, n == 0 ? ItemStack.EMPTY : matches.get(idx).value().assemble(input, level.registryAccess()));
        // A packet goes out only when the count or the index changed, so a grid edit that keeps
        // both values sends nothing.
        if (n != matchingCount || idx != selectedIndex) {
            setClientCraftingState(n, idx);
            if (player instanceof ServerPlayer sp) WarehouseNetworking.sendTo(sp, new S2CSyncCraftingState(n, idx));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player p, int index) {
        // Only the own warehouse shift-clicks, and grid and result slots, index 90 and up, never
        // do.
        if (mode != Mode.OWN || index >= INVENTORY_END) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack before = stack.copy();
        // Storage stacks go to the inventory from its end, filling the hotbar first; inventory
        // stacks go into storage from slot 0.
        boolean moved = index < STORAGE_END
                ? moveItemStackTo(stack, STORAGE_END, INVENTORY_END, true)
                : moveItemStackTo(stack, 0, STORAGE_END, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return before;
    }

    @Override
    public boolean stillValid(Player p) {
        return true;
    }

    @Override
    public void removed(Player p) {
        super.removed(p);
        // clearContainer hands the grid items back to the player so they are not lost on close. It
        // runs only on the server, which owns the real items.
        if (!p.level().isClientSide()) clearContainer(p, craftGrid);
    }

    /** Opens the menu; the client data carries mode, target and storage size. */
    public abstract static class Provider implements MenuProvider {
        private final Mode mode;
        private final UUID target;

        Provider(Mode mode, UUID target) {
            this.mode = mode;
            this.target = target;
        }

        @Override
        public Component getDisplayName() {
            return Component.literal(switch (mode) {
                case OWN -> "云存储";
                case VIEW_ONLY -> "云存储 (只读)";
                case SELECTION -> "云存储 - 选择要发送的物品";
            });
        }

        @Override
        public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
            // View-only shows the owner's storage; selection picks from the player's own.
            UUID owner = mode == Mode.VIEW_ONLY ? target : p.getUUID();
            return new WarehouseMenu(id, inv, mode, target, WarehouseDataManager.get(owner).getStorage());
        }

        @Override
        public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(mode.ordinal());
            buf.writeBoolean(target != null);
            if (target != null) buf.writeUUID(target);
            // Always 54, which the client constructor uses to size its blank handler.
            buf.writeVarInt(STORAGE_END);
        }
    }

    public static class OwnProvider extends Provider {
        public OwnProvider() { super(Mode.OWN, null); }
    }

    public static class ViewOnlyProvider extends Provider {
        public ViewOnlyProvider(UUID owner) { super(Mode.VIEW_ONLY, owner); }
    }

    public static class SelectionProvider extends Provider {
        public SelectionProvider(UUID target) { super(Mode.SELECTION, target); }
    }
}
