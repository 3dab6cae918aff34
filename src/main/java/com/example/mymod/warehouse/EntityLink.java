/*
 * Turns one linked entity into an NBT compound and back. Only the display name can change after
 * construction; the id, icon, type and summoned flag are fixed.
 */
package com.example.mymod.warehouse;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * 一个链接到云仓的实体: 名称、图标、实体类型和是否已召唤。
 */
public class EntityLink {
    private final UUID linkId;
    private String name;
    private final ItemStack icon;
    private final String entityTypeId;
    private final boolean summoned;

    public EntityLink(UUID linkId, String name, ItemStack icon, String entityTypeId, boolean summoned) {
        this.linkId = linkId;
        this.name = name;
        this.icon = icon;
        this.entityTypeId = entityTypeId;
        this.summoned = summoned;
    }

    public UUID linkId() { return linkId; }
    public String name() { return name; }
    public void setName(String name) { this.name = name; }
    public ItemStack icon() { return icon; }
    public String entityTypeId() { return entityTypeId; }
    public boolean summoned() { return summoned; }

    public CompoundTag save(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", linkId);
        tag.putString("name", name);
        // An empty icon writes no icon key. On load, getCompound returns an empty compound for the
        // missing key and parseOptional turns that into an empty stack, so the round trip still
        // holds.
        if (!icon.isEmpty()) tag.put("icon", icon.save(provider));
        tag.putString("type", entityTypeId);
        tag.putBoolean("summoned", summoned);
        return tag;
    }

    /**
     * Reads exactly the keys save writes, so renaming a key on one side needs the same change on
     * the other.
     */
    public static EntityLink load(CompoundTag tag, HolderLookup.Provider provider) {
        return new EntityLink(tag.getUUID("id"), tag.getString("name"),
                ItemStack.parseOptional(provider, tag.getCompound("icon")),
                tag.getString("type"), tag.getBoolean("summoned"));
    }
}
