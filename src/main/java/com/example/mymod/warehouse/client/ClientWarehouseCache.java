/*
 * Static client-side store for the values the server last sent. Each setter replaces the whole
 * value with a fresh copy, so code holding an earlier reference keeps seeing the old contents.
 */
package com.example.mymod.warehouse.client;

import com.example.mymod.warehouse.EntityLink;
import com.example.mymod.warehouse.LinkedContainer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 客户端缓存: 服务端同步来的升级状态、链接容器、实体链接, 以及待命名/编辑的链接。
 */
public final class ClientWarehouseCache {
    private ClientWarehouseCache() {}

    /** 下一次收到升级状态时打开升级界面 */
    public static boolean requestOpenUpgrade = false;
    /** 已发起升级, 等待服务端结果 */
    public static boolean upgradeInProgress = false;

    private static int upgradeLevel = 0;
    /**
     * These start as empty immutable values, so the getters never return null before the first
     * sync.
     */
    private static Map<Item, Integer> upgradeProgress = Map.of();
    private static List<LinkedContainer> linkedContainers = List.of();
    private static List<EntityLink> entityLinks = List.of();
    private static Pending pending;

    /** A link waiting to be named or edited; slots is 0 and entityTypeId empty where the packet has none. */
    public record Pending(UUID linkId, String name, ItemStack icon, int slots, String entityTypeId) {}

    public static int getUpgradeLevel() { return upgradeLevel; }
    public static Map<Item, Integer> getUpgradeProgress() { return upgradeProgress; }

    public static void setUpgrade(int level, Map<Item, Integer> progress) {
        upgradeLevel = level;
        // Copied into a LinkedHashMap that keeps the incoming iteration order; the stored map is
        // the copy, not the caller's map.
        upgradeProgress = new LinkedHashMap<>(progress);
    }

    public static List<LinkedContainer> getLinkedContainers() { return linkedContainers; }
    /**
     * List.copyOf yields an unmodifiable list and throws on null elements, so the cache cannot be
     * edited through the getter.
     */
    public static void setLinkedContainers(List<LinkedContainer> links) { linkedContainers = List.copyOf(links); }

    public static List<EntityLink> getEntityLinks() { return entityLinks; }
    public static void setEntityLinks(List<EntityLink> links) { entityLinks = List.copyOf(links); }

    public static void setPending(UUID linkId, String name, ItemStack icon, int slots) {
        // Container links carry their slot count and no entity type.
        pending = new Pending(linkId, name, icon, slots, "");
    }

    public static void setPendingEntityName(UUID linkId, String name, ItemStack icon) {
        pending = new Pending(linkId, name, icon, 0, "");
    }

    public static void setPendingEntityEdit(UUID linkId, String name, ItemStack icon, String entityTypeId) {
        pending = new Pending(linkId, name, icon, 0, entityTypeId);
    }
}
