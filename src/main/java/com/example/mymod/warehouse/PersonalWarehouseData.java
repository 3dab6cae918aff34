/*
 * Groups one player's warehouse state and the two operations that rearrange its items. insertItem
 * and sortStorage work only through the item handler. Every slot change made through the handler
 * marks the shared saved data dirty via WarehouseDataManager. save writes each part under its own
 * NBT key, and load rebuilds them, using defaults for parts that are absent.
 */
package com.example.mymod.warehouse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * 一个玩家的云仓数据: 54 格存储、链接容器、实体链接、等级和升级进度。
 */
public class PersonalWarehouseData {
    public static final int SIZE = 54;

    /** Any slot change marks the saved data dirty, so menu edits persist too. */
    private final ItemStackHandler storage = new ItemStackHandler(SIZE) {
        @Override
        protected void onContentsChanged(int slot) {
            WarehouseDataManager.setDirty();
        }
    };
    private final List<LinkedContainer> linkedContainers = new ArrayList<>();
    private final List<EntityLink> entityLinks = new ArrayList<>();
    /**
     * save writes each key as its item registry ID string, and load resolves it back through the
     * item registry.
     */
    private final Map<Item, Integer> upgradeProgress = new LinkedHashMap<>();
    /**
     * Starts at 1 and stays 1 after load when the level key is missing.
     */
    private int level = 1;

    public ItemStackHandler getStorage() { return storage; }
    public List<LinkedContainer> getLinkedContainers() { return linkedContainers; }
    public List<EntityLink> getEntityLinks() { return entityLinks; }
    public Map<Item, Integer> getUpgradeProgress() { return upgradeProgress; }
    public int getLevel() { return level; }

    /**
     * 放入物品: 先叠到已有的相同物品上, 再放空格子。返回放不下的部分。
     */
    public ItemStack insertItem(ItemStack stack) {
        // Example, with a stack size of 64: inserting 40 stone while slot 3 holds 50 stone. Pass 0
        // tops slot 3 up to 64 and leaves 26, then pass 1 puts the 26 into the first empty slot.
        // Both loops stop as soon as the stack is used up.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < storage.getSlots() && !stack.isEmpty(); i++) {
                // Pass 0 only tops up occupied slots, pass 1 only fills empty ones.
                if (storage.getStackInSlot(i).isEmpty() == (pass == 0)) continue;
                // The handler returns what did not fit, so stack shrinks as slots fill. Whatever
                // is left after both passes goes back to the caller.
                stack = storage.insertItem(i, stack, false);
            }
        }
        return stack;
    }

    /**
     * 整理: 相同物品合并成满组, 满组在前, 同类按物品 ID 排序, 空格在最后。
     */
    public void sortStorage() {
        List<ItemStack> kinds = new ArrayList<>();
        List<Integer> totals = new ArrayList<>();
        // First pass: totals the count of each distinct item-and-components pair, keeping kinds in
        // the order first seen.
        for (int i = 0; i < storage.getSlots(); i++) {
            ItemStack s = storage.getStackInSlot(i);
            if (s.isEmpty()) continue;
            int k = 0;
            while (k < kinds.size() && !ItemStack.isSameItemSameComponents(kinds.get(k), s)) k++;
            if (k == kinds.size()) {
                kinds.add(s.copyWithCount(1));
                totals.add(0);
            }
            totals.set(k, totals.get(k) + s.getCount());
        }
        List<ItemStack> sorted = new ArrayList<>();
        for (int k = 0; k < kinds.size(); k++) {
            // Second pass: splits each total into full stacks plus one remainder, so 100
            // cobblestone with stack size 64 becomes 64 and 36.
            int max = kinds.get(k).getMaxStackSize();
            for (int left = totals.get(k); left > 0; left -= max) {
                sorted.add(kinds.get(k).copyWithCount(Math.min(left, max)));
            }
        }
        // false sorts before true, so full stacks come first, then stacks order by item ID string.
        // The sort is stable, so the same ID with different components keeps first-seen order. 64
        // and 36 cobblestone plus 5 dirt end up as 64 cobblestone, 36 cobblestone, 5 dirt.
        sorted.sort(Comparator.comparing((ItemStack s) -> s.getCount() < s.getMaxStackSize())
                .thenComparing(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()));
        for (int i = 0; i < storage.getSlots(); i++) {
            // Every slot is rewritten, so each set fires onContentsChanged and marks the data
            // dirty.
            storage.setStackInSlot(i, i < sorted.size() ? sorted.get(i) : ItemStack.EMPTY);
        }
    }

    public CompoundTag save(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.put("storage", storage.serializeNBT(provider));
        ListTag links = new ListTag();
        for (LinkedContainer l : linkedContainers) links.add(l.save(provider));
        tag.put("links", links);
        ListTag entities = new ListTag();
        for (EntityLink e : entityLinks) entities.add(e.save(provider));
        tag.put("entityLinks", entities);
        tag.putInt("level", level);
        CompoundTag progress = new CompoundTag();
        for (Map.Entry<Item, Integer> e : upgradeProgress.entrySet()) {
            progress.putInt(BuiltInRegistries.ITEM.getKey(e.getKey()).toString(), e.getValue());
        }
        tag.put("upgrade", progress);
        return tag;
    }

    public static PersonalWarehouseData load(CompoundTag tag, HolderLookup.Provider provider) {
        PersonalWarehouseData d = new PersonalWarehouseData();
        if (tag.contains("storage")) d.storage.deserializeNBT(provider, tag.getCompound("storage"));
        ListTag links = tag.getList("links", Tag.TAG_COMPOUND);
        for (int i = 0; i < links.size(); i++) d.linkedContainers.add(LinkedContainer.load(links.getCompound(i), provider));
        ListTag entities = tag.getList("entityLinks", Tag.TAG_COMPOUND);
        for (int i = 0; i < entities.size(); i++) d.entityLinks.add(EntityLink.load(entities.getCompound(i), provider));
        if (tag.contains("level")) d.level = tag.getInt("level");
        CompoundTag progress = tag.getCompound("upgrade");
        for (String key : progress.getAllKeys()) {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(key));
            if (item != null) d.upgradeProgress.put(item, progress.getInt(key));
        }
        return d;
    }
}
