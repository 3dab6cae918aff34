/*
 * Moves the part of a stack that the inventory could not hold into the player's personal warehouse
 * data, marks the storage dirty and tells the player in chat. Chat messages are rate-limited per
 * player through a shared static map of last-notice times, which is pruned only when a notice is
 * sent, and a player's entry is reset on login.
 */
package com.example.mymod.warehouse;

import com.example.mymod.ExampleMod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * 物品栏满时自动推送云存储功能
 *
 * 设计意图：
 * 将物品栏放不下的剩余物品推入 PersonalWarehouseData, 并通过聊天栏给予提示.
 *
 * 为避免聊天刷屏, 这里维护一张
 * "玩家 UUID -> 上次提示时间戳" 的内存节流表, 5 秒内同一玩家只提示一次.
 * 超过 5 分钟未交互的条目会被惰性清理, 内存占用可控.
 */
public final class WarehouseAutoPickup {

    /**
     * 提示冷却时长 (毫秒)
     */
    private static final long NOTIFY_COOLDOWN_MS = 5000L;

    /**
     * 玩家 UUID -> 上次聊天提示时间戳 (毫秒)
     */
    private static final Map<UUID, Long> LAST_NOTIFY = new HashMap<>();

    /**
     * 惰性清理的过期阈值 (毫秒), 超过 5 分钟未交互的条目会被清理
     */
    private static final long STALE_THRESHOLD_MS = 5 * 60 * 1000L;

    /**
     * 上次执行清理的时间戳
     */
    private static long LAST_CLEANUP = 0L;

    private WarehouseAutoPickup() {
    }

    /**
     * 尝试把物品栏塞不下的剩余物品推入云存储
     *
     * @param sp        玩家实体
     * @param remaining 物品栏放不下的剩余物品
     * @return 实际放入云存储的数量 (0 表示未放入)
     */
    public static int tryPushToWarehouse(ServerPlayer sp, ItemStack remaining) {
        if (sp == null || remaining == null || remaining.isEmpty()) {
            return 0;
        }

        PersonalWarehouseData data = WarehouseDataManager.get(sp);
        int before = remaining.getCount();
        // A copy is passed, so the caller's stack keeps its count and the caller must shrink it by
        // the returned amount. For example, 64 in and 10 left over gives 54 stored.
        ItemStack leftover = data.insertItem(remaining.copy());
        int put = before - leftover.getCount();

        if (put > 0) {
            WarehouseDataManager.setDirty();
            notifyIfDue(sp, put);
        }

        return put;
    }

    /**
     * 带冷却的聊天栏提示
     */
    private static void notifyIfDue(ServerPlayer sp, int put) {
        long now = System.currentTimeMillis();
        Long last = LAST_NOTIFY.get(sp.getUUID());
        // With a last notice at 1000 ms, a push at 5999 ms stays silent and a push at 6000 ms
        // notifies.
        if (last != null && now - last < NOTIFY_COOLDOWN_MS) {
            return;
        }

        LAST_NOTIFY.put(sp.getUUID(), now);
        // Pruning runs only when a notice is sent; since LAST_CLEANUP starts at zero, the first
        // notice always scans.
        cleanupIfDue(now);

        sp.sendSystemMessage(Component.literal(
                "§e[云存储] 物品栏已满, " + put + " 个物品已自动放进云存储空间"));
        ExampleMod.LOGGER.info("[Warehouse] Auto-pushed {} items to {}'s warehouse (inventory full)",
                put, sp.getName().getString());
    }

    /**
     * 惰性清理过期条目, 间隔 5 分钟才实际扫描一次
     */
    private static void cleanupIfDue(long now) {
        if (now - LAST_CLEANUP < STALE_THRESHOLD_MS) {
            return;
        }
        LAST_CLEANUP = now;
        LAST_NOTIFY.entrySet().removeIf(e -> now - e.getValue() > STALE_THRESHOLD_MS);
    }

    /**
     * 玩家登录时清除该玩家的提示冷却记录
     */
    public static void onPlayerLogin(UUID uuid) {
        // With no entry left, the first overflow after login notifies at once.
        LAST_NOTIFY.remove(uuid);
    }
}
