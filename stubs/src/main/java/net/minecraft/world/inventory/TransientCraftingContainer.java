// Stand-in for Minecraft's TransientCraftingContainer: a menu's crafting grid that reports its changes.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final int width;
    private final int height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(width * height);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack out = super.removeItem(slot, amount);
        if (!out.isEmpty()) menu.slotsChanged(this);
        return out;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        super.setItem(slot, stack);
        menu.slotsChanged(this);
    }

    @Override public int getWidth() { return width; }

    @Override public int getHeight() { return height; }

    @Override
    public List<ItemStack> getItems() {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < getContainerSize(); i++) out.add(getItem(i));
        return out;
    }
}
