// Stand-in for Minecraft's AbstractFurnaceBlockEntity: input, fuel and result slots plus the burn/cook counters.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    /**
     * Nothing here updates these counters, unlike Minecraft, whose serverTick burns fuel and
     * advances cooking.
     */
    int litTime;
    int litDuration;
    int cookingProgress;
    int cookingTotalTime;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public int getContainerSize() { return items.size(); }

    @Override protected NonNullList<ItemStack> getItems() { return items; }
}
