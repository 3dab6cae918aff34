package com.example.mymod.warehouse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;

/**
 * Manages transient pending-send item sets keyed by senderUUID -> (targetUUID -> items).
 * This is a non-persistent store.
 */
public final class PendingSendManager {
    private PendingSendManager() {}

    // sender -> (target -> list of ItemStacks)
    private static final ConcurrentHashMap<UUID, ConcurrentHashMap<UUID, List<ItemStack>>> DATA = new ConcurrentHashMap<>();

    /**
     * Replaces any earlier pending list for the same sender and receiver; items must be non-null.
     */
    public static void put(UUID sender, UUID receiver, List<ItemStack> items) {
        ConcurrentHashMap<UUID, List<ItemStack>> senderMap = DATA.computeIfAbsent(sender, k -> new ConcurrentHashMap<>());
        // store copies to avoid reference aliasing
        List<ItemStack> copy = new ArrayList<>(items.size());
        for (ItemStack s : items) copy.add(s.copy());
        senderMap.put(receiver, copy);
    }

    /**
     * Returns null when nothing is pending; removing the entry, and the emptied sender map, means
     * each list is taken at most once.
     */
    public static List<ItemStack> take(UUID sender, UUID receiver) {
        ConcurrentHashMap<UUID, List<ItemStack>> senderMap = DATA.get(sender);
        if (senderMap == null) return null;
        List<ItemStack> items = senderMap.remove(receiver);
        if (senderMap.isEmpty()) DATA.remove(sender);
        return items;
    }

    public static void clear(UUID sender) {
        DATA.remove(sender);
    }
}
