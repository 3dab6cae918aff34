package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.AccessMode;
import com.example.mymod.warehouse.PersonalWarehouseData;
import com.example.mymod.warehouse.WarehouseDataManager;
import com.example.mymod.warehouse.WarehousePermissionManager;
import com.example.mymod.warehouse.menu.WarehouseMenu;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * 权限访问的服务端业务编排。
 *
 * 维护两个内存表:
 * <ul>
 *   <li>PENDING:  ownerUuid -> {requesterUuid, requesterName} —— 待 owner 响应的申请</li>
 *   <li>RESULTS:  requesterUuid -> {ownerUuid, Result} —— owner 已响应, 等 requester 主动轮询取走</li>
 * </ul>
 */
public final class PermissionNetworking {

    /**
     * Static holder only; never instantiated.
     */
    private PermissionNetworking() {}

    /** owner -> 待处理申请 ({requester -> name}) */
    private static final Map<UUID, Map<UUID, String>> PENDING = new ConcurrentHashMap<>();
    /** requester -> 已决结果 ({owner -> result}) */
    private static final Map<UUID, Map<UUID, S2CAccessResponse.Result>> RESULTS = new ConcurrentHashMap<>();

    /** 推送 ownerUuid 的权限表给 sp。 */
    public static void sendPermissionList(ServerPlayer sp, UUID ownerUuid) {
        // Sends the owner's whole rule table, not only the entry for sp.
        Map<UUID, AccessMode> rules = WarehousePermissionManager.getRulesFor(ownerUuid);
        S2CSyncPermissionList payload = new S2CSyncPermissionList(ownerUuid, rules);
        WarehouseNetworking.sendTo(sp, payload);
    }

    /** 标记: 请求打开权限编辑屏。 */
    public static volatile boolean requestOpenPermissionEditor = false;

    /**
     * 推送权限表, 并设置打开权限编辑屏的标志。
     */
    public static void sendPermissionListAndOpen(ServerPlayer sp, UUID ownerUuid) {
        sendPermissionList(sp, ownerUuid);
        // The flag is set only after the list has been queued for sending; volatile so a reader on
        // another thread sees the write.
        requestOpenPermissionEditor = true;
    }

    /**
     * requester 发起访问申请。
     * - 查 owner 的规则:
     *   - DENY: 直接告知被拒
     *   - ALLOW: 直接放行, 打开 owner 的仓库
     *   - 其他: 写 PENDING, 推送给 owner, 由 owner 决定
     */
    public static void handleRequestAccess(ServerPlayer requester, String targetName) {
        MinecraftServer server = requester.getServer();
        // With no server nothing is looked up and no reply is sent.
        if (server == null) return;
        // Lookup by name finds only online players, so an offline owner gets the not-found
        // message.
        ServerPlayer target = server.getPlayerList().getPlayerByName(targetName);
        if (target == null) {
            requester.displayClientMessage(
                Component.literal("§c找不到玩家: " + targetName), true);
            return;
        }
        // Self-requests stop here, before any table write, so no PENDING or RESULTS entry ever
        // pairs a player with themselves.
        if (target.getUUID().equals(requester.getUUID())) {
            requester.displayClientMessage(
                Component.literal("§c你不能申请访问自己的仓库"), true);
            return;
        }
        UUID ownerUuid = target.getUUID();
        UUID requesterUuid = requester.getUUID();
        String requesterName = requester.getName().getString();

        // 检查已存在 owner 的明示规则
        AccessMode mode = WarehousePermissionManager.getMode(ownerUuid, requesterUuid);
        // DENY is only pushed: a stored copy would answer the poll of a later request to this owner.
        if (mode == AccessMode.DENY) {
            // 直接拒绝, 推送结果给 requester
            WarehouseNetworking.sendTo(requester, new S2CAccessResponse(ownerUuid, S2CAccessResponse.Result.DENIED));
            return;
        }
        // ALLOW skips both tables entirely; nothing is left to poll.
        if (mode == AccessMode.ALLOW) {
            // 直接放行 → 先告知 GRANTED, 再切换 targetUuid 菜单
            WarehouseNetworking.sendTo(requester, new S2CAccessResponse(ownerUuid, S2CAccessResponse.Result.GRANTED));
            openOtherWarehouse(requester, ownerUuid);
            return;
        }

        // 写 PENDING, 推送给 owner
        PENDING.computeIfAbsent(ownerUuid, k -> new ConcurrentHashMap<>())
               .put(requesterUuid, requesterName);
        // A repeated request overwrites the same requester key, so an owner holds at most one
        // entry per requester, but is notified again each time.
        WarehouseNetworking.sendTo(target, new S2CReceiveAccessRequest(requesterUuid, requesterName));
        // Tells the requester to start polling this owner.
        WarehouseNetworking.sendTo(requester, new S2CAccessResponse(ownerUuid, S2CAccessResponse.Result.PENDING));
        requester.displayClientMessage(
            Component.literal("§e已向 " + targetName + " 发送访问申请, 请等待对方回应..."), true);
    }

    /**
     * requester 主动轮询访问申请结果。
     * 三种返回:
     * - 已有结果 → 下发 GRANTED/DENIED 并清除 (如果 GRANTED 同时自动切换菜单)
     * - 仍在 PENDING (owner 还未回应) → 返回 PENDING
     * - 既没结果也没在 PENDING → 返回 DENIED 兜底
     */
    public static void handlePollAccess(ServerPlayer requester, UUID ownerUuid) {
        UUID requesterUuid = requester.getUUID();
        // 1. 先看有没有已决结果
        Map<UUID, S2CAccessResponse.Result> myResults = RESULTS.get(requesterUuid);
        if (myResults != null && myResults.containsKey(ownerUuid)) {
            S2CAccessResponse.Result r = myResults.get(ownerUuid);
            // 消费结果, 避免重复下发
            myResults.remove(ownerUuid);
            // Empty inner maps are dropped so RESULTS keeps no key for a requester with nothing
            // waiting.
            if (myResults.isEmpty()) RESULTS.remove(requesterUuid);
            WarehouseNetworking.sendTo(requester, new S2CAccessResponse(ownerUuid, r));
            // 同时若结果是 GRANTED, 自动切菜单
            if (r == S2CAccessResponse.Result.GRANTED) {
                openOtherWarehouse(requester, ownerUuid);
            }
            return;
        }
        // 2. 看 PENDING 里有没有自己 (owner 还没回应)
        Map<UUID, String> ownerPending = PENDING.get(ownerUuid);
        // Checked only after RESULTS, so a decided result wins over a stale pending entry.
        if (ownerPending != null && ownerPending.containsKey(requesterUuid)) {
            WarehouseNetworking.sendTo(requester, new S2CAccessResponse(ownerUuid, S2CAccessResponse.Result.PENDING));
            // Falling through also covers an owner never asked and a result already consumed; both
            // report DENIED.
            return;
        }
        // 3. 既无结果也无 PENDING: 直接告知 DENIED (兜底, 避免 requester 永远等)
        WarehouseNetworking.sendTo(requester, new S2CAccessResponse(ownerUuid, S2CAccessResponse.Result.DENIED));
    }

    /**
     * owner 响应访问申请 (允许 / 拒绝)。
     * - requester 已下线: 把结果写到 RESULTS 等待 requester POLL
     * - requester 在线: 直接推送 S2CAccessResponse
     */
    public static void handleResponse(ServerPlayer owner, UUID requesterUuid, boolean allow) {
        UUID ownerUuid = owner.getUUID();
        Map<UUID, String> ownerPending = PENDING.get(ownerUuid);
        // Unknown or already-answered requests are ignored, so a duplicate response does nothing.
        if (ownerPending == null || !ownerPending.containsKey(requesterUuid)) return;
        String requesterName = ownerPending.get(requesterUuid);
        // The entry is removed before the server check; if the server is null the request is
        // dropped with no stored result.
        ownerPending.remove(requesterUuid);
        if (ownerPending.isEmpty()) PENDING.remove(ownerUuid);

        MinecraftServer server = owner.getServer();
        if (server == null) return;
        ServerPlayer requester = server.getPlayerList().getPlayer(requesterUuid);

        // Offline results live only in this in-memory map, so a server restart loses them.
        if (requester == null) {
            // requester 已下线, 仅写入 RESULTS 等待它上线再 POLL
            RESULTS.computeIfAbsent(requesterUuid, k -> new ConcurrentHashMap<>())
                   .put(ownerUuid, allow ? S2CAccessResponse.Result.GRANTED : S2CAccessResponse.Result.DENIED);
            owner.displayClientMessage(
                Component.literal("§7" + requesterName + " 已下线, 结果会在他上线时送达"), true);
            return;
        }

        // An online requester's result is pushed but not written to RESULTS, so a later poll for
        // this owner hits the DENIED fallback.
        if (allow) {
            // requester 在线, 直接推送结果并打开仓库
            WarehouseNetworking.sendTo(requester, new S2CAccessResponse(ownerUuid, S2CAccessResponse.Result.GRANTED));
            openOtherWarehouse(requester, ownerUuid);
            owner.displayClientMessage(
                Component.literal("§a已允许 " + requesterName + " 访问你的云存储"), true);
        } else {
            WarehouseNetworking.sendTo(requester, new S2CAccessResponse(ownerUuid, S2CAccessResponse.Result.DENIED));
            owner.displayClientMessage(
                Component.literal("§c已拒绝 " + requesterName + " 的访问申请"), true);
        }
    }

    /** 切换 requester 的菜单到目标 owner 的仓库数据。 */
    private static void openOtherWarehouse(ServerPlayer requester, UUID targetUuid) {
        // Links and upgrade state are synced before the menu opens so the client has them when the
        // screen is built.
        PersonalWarehouseData targetData = WarehouseDataManager.get(targetUuid);
        // 同步链接容器
        WarehouseDataManager.sendSyncLinkedContainers(requester, targetData);
        // 同步实体链接
        WarehouseDataManager.sendSyncEntityLinks(requester, targetData);
        // 同步升级状态
        S2CSyncUpgradeState.sendTo(requester);
        requester.openMenu(new WarehouseMenu.ViewOnlyProvider(targetUuid));
    }
}
