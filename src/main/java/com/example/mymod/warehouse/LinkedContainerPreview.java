/*
 * Refreshes each linked container's cached preview from the live world. The block entity at the
 * link's position is looked up and the first slots of its item-handler capability are copied into
 * a fixed-size array. Furnaces also report their lit state plus burn and cook progress, which are
 * read by reflection. Any exception for one link blanks that link's slots and moves on to the
 * next.
 */
package com.example.mymod.warehouse;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Utility to fill up to 54 preview slots for a list of LinkedContainer entries.
 */
public final class LinkedContainerPreview {
    private LinkedContainerPreview() {}

    public static void fillPreviews(ServerLevel level, List<LinkedContainer> links) {
        for (LinkedContainer link : links) {
            try {
                BlockPos pos = link.pos();
                BlockEntity be = level.getBlockEntity(pos);

                ItemStack[] fill = new ItemStack[LinkedContainer.PREVIEW_SIZE];

                // A missing block entity or one with no item handler both give an all-empty
                // preview, and neither updates the work status.
                if (be == null) {
                    // no block entity: treat as empty
                    for (int i = 0; i < fill.length; i++) {
                        fill[i] = ItemStack.EMPTY;
                    }
                } else {
                    IItemHandler h = lookupItemHandler(level, be);
                    if (h == null) {
                        for (int i = 0; i < fill.length; i++) fill[i] = ItemStack.EMPTY;
                    } else {
                        // Copies at most PREVIEW_SIZE slots; a handler with fewer slots gets its
                        // remaining entries padded with EMPTY below.
                        int n = Math.min(fill.length, h.getSlots());
                        for (int i = 0; i < n; i++) {
                            ItemStack s = h.getStackInSlot(i);
                            // The copy keeps the preview unchanged by later edits to the
                            // container, and a null stack is stored as EMPTY.
                            fill[i] = s == null ? ItemStack.EMPTY : s.copy();
                        }
                        for (int i = n; i < fill.length; i++) fill[i] = ItemStack.EMPTY;
                    }

                    // determine work status for furnaces
                    if (be instanceof AbstractFurnaceBlockEntity furnace) {
                        boolean working = furnace.getBlockState().getValue(AbstractFurnaceBlock.LIT);
                        // Burn progress is read only while the LIT state is set, but cook progress
                        // is read either way.
                        int burnProg = working ? readFurnaceBurnProgress(furnace) : 0;
                        int cookProg = readFurnaceCookProgress(furnace);
                        link.setWorkStatus(working, burnProg, cookProg);
                    }
                }

                link.setPreviewArray(fill);
            } catch (Exception e) {
                // The catch blanks slots one at a time and does not touch the work status.
                for (int i = 0; i < LinkedContainer.PREVIEW_SIZE; i++) {
                    link.setPreview(i, ItemStack.EMPTY);
                }
            }
        }
    }

    private static IItemHandler lookupItemHandler(ServerLevel level, BlockEntity be) {
        try {
            // Queries with a null side context; any throwable from the lookup is treated as no
            // handler.
            return Capabilities.ItemHandler.BLOCK.getCapability(level, be.getBlockPos(), be.getBlockState(), be, null);
        } catch (Throwable e) {
            return null;
        }
    }

    private static int readFurnaceCookProgress(AbstractFurnaceBlockEntity furnace) {
        int cooked = readIntField(furnace, "cookingProgress", 0);
        int total = readIntField(furnace, "cookingTotalTime", 200);
        if (total <= 0) return 0;
        // Integer scaling clamped to 0–24: 100 of 200 ticks gives 2400/200 = 12.
        return Math.max(0, Math.min(24, (cooked * 24) / total));
    }

    private static int readFurnaceBurnProgress(AbstractFurnaceBlockEntity furnace) {
        int litTime = readIntField(furnace, "litTime", 0);
        int litDur = readIntField(furnace, "litDuration", 0);
        if (litDur <= 0) return 0;
        // Clamped to 0–13: litTime 40 of litDuration 80 gives 520/80 = 6, with the 6.5 truncated.
        return Math.max(0, Math.min(13, (litTime * 13) / litDur));
    }

    private static int readIntField(Object instance, String name, int fallback) {
        try {
            // A missing field, an access failure or a non-int field all return the fallback.
            Field f = findField(instance.getClass(), name);
            if (f == null) return fallback;
            f.setAccessible(true);
            return f.getInt(instance);
        } catch (Throwable t) {
            return fallback;
        }
    }

    /**
     * Searches from the given class upward, so a field declared in a subclass shadows a superclass
     * field of the same name. Returns null after passing Object.
     */
    private static Field findField(Class<?> cls, String name) {
        Class<?> c = cls;
        while (c != null) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        return null;
    }
}
