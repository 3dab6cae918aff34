/*
 * Everything here is fixed at construction except the name, the preview stacks and the work
 * status, which later code updates in place. save writes each field under its own NBT key. It
 * keeps only the non-empty preview stacks, tagged with their index, and load rebuilds the object
 * from those keys.
 */
package com.example.mymod.warehouse;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 一个链接到云仓的方块容器: 位置、维度、名称、距离上限, 以及 54 格预览和熔炉工作状态。
 */
public class LinkedContainer {
    /**
     * Fixed preview length; save, load and setPreviewArray all assume exactly this many entries.
     */
    public static final int PREVIEW_SIZE = 54;

    private final UUID linkId;
    private final BlockPos pos;
    private final ResourceKey<Level> dimension;
    private final String blockId;
    private final int slots;
    private String name;
    private final int maxSafeDistance;
    private final boolean advanced;
    /**
     * The constructor fills this with ItemStack.EMPTY, so entries start non-null, which save
     * relies on when it calls isEmpty.
     */
    private final ItemStack[] preview = new ItemStack[PREVIEW_SIZE];
    private boolean lit;
    private int burnProgress;
    private int cookProgress;

    /** maxSafeDistance &lt;= 0 means no distance limit. */
    public LinkedContainer(UUID linkId, BlockPos pos, ResourceKey<Level> dimension, String blockId, int slots,
                           String name, int maxSafeDistance, boolean advanced) {
        this.linkId = linkId;
        this.pos = pos;
        this.dimension = dimension;
        this.blockId = blockId;
        this.slots = slots;
        this.name = name;
        this.maxSafeDistance = maxSafeDistance;
        this.advanced = advanced;
        Arrays.fill(preview, ItemStack.EMPTY);
    }

    public UUID linkId() { return linkId; }
    public BlockPos pos() { return pos; }
    public ResourceKey<Level> dimension() { return dimension; }
    public String blockId() { return blockId; }
    public int slots() { return slots; }
    public String name() { return name; }
    public void setName(String name) { this.name = name; }
    public int maxSafeDistance() { return maxSafeDistance; }
    public boolean isAdvanced() { return advanced; }
    public boolean isLit() { return lit; }
    public int burnProgress() { return burnProgress; }
    public int cookProgress() { return cookProgress; }

    /**
     * Valid indices are 0 to 53; anything else throws ArrayIndexOutOfBoundsException.
     */
    public ItemStack getPreview(int i) { return preview[i]; }

    public void setPreview(int i, ItemStack stack) { preview[i] = stack; }

    /**
     * Copies the first 54 references from stacks, which must have at least 54 elements; the
     * ItemStack objects themselves are shared.
     */
    public void setPreviewArray(ItemStack[] stacks) { System.arraycopy(stacks, 0, preview, 0, PREVIEW_SIZE); }

    public void setWorkStatus(boolean lit, int burn, int cook) {
        this.lit = lit;
        this.burnProgress = burn;
        this.cookProgress = cook;
    }

    /** Whole blocks from the player to the container, or -1 when they are in different dimensions. */
    public int distanceTo(Player player) {
        if (!player.level().dimension().equals(dimension)) return -1;
        // distSqr gives the squared block distance and the cast truncates its root. A player 5
        // blocks east and 5 north has distSqr 50, root about 7.07, so this returns 7.
        return (int) Math.sqrt(player.blockPosition().distSqr(pos));
    }

    public CompoundTag save(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", linkId);
        tag.putLong("pos", pos.asLong());
        // Stored as the location string and rebuilt in load with ResourceLocation.parse under the
        // DIMENSION registry.
        tag.putString("dim", dimension.location().toString());
        tag.putString("block", blockId);
        tag.putInt("slots", slots);
        tag.putString("name", name);
        tag.putInt("maxDist", maxSafeDistance);
        tag.putBoolean("advanced", advanced);
        tag.putBoolean("lit", lit);
        tag.putInt("burn", burnProgress);
        tag.putInt("cook", cookProgress);
        ListTag items = new ListTag();
        for (int i = 0; i < PREVIEW_SIZE; i++) {
            // Empty slots are skipped; load leaves them EMPTY because the constructor already
            // filled the array.
            if (preview[i].isEmpty()) continue;
            CompoundTag item = (CompoundTag) preview[i].save(provider);
            // The Slot key records the array index, so the sparse list can be put back in place.
            item.putInt("Slot", i);
            items.add(item);
        }
        tag.put("preview", items);
        return tag;
    }

    public static LinkedContainer load(CompoundTag tag, HolderLookup.Provider provider) {
        LinkedContainer link = new LinkedContainer(tag.getUUID("id"), BlockPos.of(tag.getLong("pos")),
                ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("dim"))),
                tag.getString("block"), tag.getInt("slots"), tag.getString("name"),
                tag.getInt("maxDist"), tag.getBoolean("advanced"));
        link.setWorkStatus(tag.getBoolean("lit"), tag.getInt("burn"), tag.getInt("cook"));
        ListTag items = tag.getList("preview", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.getCompound(i);
            // Each stored Slot value must lie in 0 to 53 for setPreview to accept it.
            link.setPreview(item.getInt("Slot"), ItemStack.parseOptional(provider, item));
        }
        return link;
    }
}
