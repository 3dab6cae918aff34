/*
 * Client-side state and handlers for the warehouse permission, access and item-sending flows. Each
 * of the three request methods records a parent screen, raises a pending flag and asks the server
 * for online players. When the list arrives, onOnlinePlayersReceived stores it and opens, on the
 * client thread, the screen for every flag still raised. set stores the owner and rules being
 * edited, and opens the permission editor only if PermissionNetworking requested it. requestAccess
 * sends a request and starts a self-rescheduling poll that asks about every owner in
 * outgoingRequests until the map empties.
 */
package com.example.mymod.warehouse.client;

import com.example.mymod.warehouse.AccessMode;
import com.example.mymod.warehouse.network.C2SPollAccessResponse;
import com.example.mymod.warehouse.network.C2SRequestAccess;
import com.example.mymod.warehouse.network.C2SRequestOnlinePlayers;
import com.example.mymod.warehouse.network.PermissionNetworking;
import com.example.mymod.warehouse.network.S2CAccessResponse;
import com.example.mymod.warehouse.network.S2CSyncOnlinePlayers;
import com.example.mymod.warehouse.screen.AccessOtherPlayerScreen;
import com.example.mymod.warehouse.screen.AddPermissionEntryScreen;
import com.example.mymod.warehouse.screen.PermissionEditorScreen;
import com.example.mymod.warehouse.screen.SendItemScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PermissionClientCache {
    private PermissionClientCache() {}

    /**
     * Owner whose rules the editor is showing; null after clear.
     */
    private static UUID editingOwner;
    /**
     * Replaced wholesale by set; readers only ever get copies through editingRulesView.
     */
    private static final Map<UUID, AccessMode> editingRules = new HashMap<>();

    // 待响应的访问请求 (owner UUID -> owner 名字)
    private static final Map<UUID, String> outgoingRequests = new ConcurrentHashMap<>();
    /**
     * A non-null value means a poll loop is scheduled; setting it to null ends the loop at its
     * next reschedule check.
     */
    private static volatile Runnable pollRunnable;
    private static volatile Component pendingMsg;

    // ===== 在线玩家列表 (用于授权对话框) =====
    private static final List<S2CSyncOnlinePlayers.PlayerEntry> onlinePlayers = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each flag marks a flow waiting for the online-player list; it is lowered when the list
     * arrives or when the flow is cancelled.
     */
    private static volatile boolean pendingOpenAddPerm = false;
    private static volatile boolean pendingOpenAccess = false;
    private static volatile boolean pendingOpenSendItem = false;
    /**
     * Kept static so that the reply, which arrives later and asynchronously, can still find the
     * screen to return to.
     */
    private static Screen addPermParent;
    private static Screen accessParent;
    private static Screen sendItemParent;

    /** 添加权限条目流程: 请求在线玩家列表 */
    public static void requestOnlinePlayersForAddPerm(Screen parent) {
        // Parent and flag are set before sending, so the reply sees them however soon it arrives.
        addPermParent = parent;
        pendingOpenAddPerm = true;
        PacketDistributor.sendToServer(new C2SRequestOnlinePlayers());
    }

    /** 访问流程: 请求在线玩家列表 */
    public static void requestOnlinePlayersForAccess(Screen parent) {
        accessParent = parent;
        pendingOpenAccess = true;
        PacketDistributor.sendToServer(new C2SRequestOnlinePlayers());
    }

    /** 发送物品流程: 请求在线玩家列表 */
    public static void requestOnlinePlayersForSendItem(Screen parent) {
        sendItemParent = parent;
        pendingOpenSendItem = true;
        PacketDistributor.sendToServer(new C2SRequestOnlinePlayers());
    }

    /**
     * Each raised flag is lowered before its open is queued, so a second list arriving later does
     * not open the same screen again. Opening is queued with execute onto the client thread and
     * skipped if there is no local player by then.
     */
    public static void onOnlinePlayersReceived(List<S2CSyncOnlinePlayers.PlayerEntry> list) {
        onlinePlayers.clear();
        onlinePlayers.addAll(list);
        if (pendingOpenAddPerm) {
            pendingOpenAddPerm = false;
            Minecraft.getInstance().execute(() -> {
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) {
                    AddPermissionEntryScreen.open(addPermParent);
                }
            });
        }
        if (pendingOpenAccess) {
            pendingOpenAccess = false;
            Minecraft.getInstance().execute(() -> {
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) {
                    AccessOtherPlayerScreen.open(accessParent);
                }
            });
        }
        if (pendingOpenSendItem) {
            pendingOpenSendItem = false;
            Minecraft.getInstance().execute(() -> {
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) {
                    SendItemScreen.open(sendItemParent);
                }
            });
        }
    }

    /**
     * Returns a copy, so callers can iterate or modify it without touching the shared list.
     */
    public static List<S2CSyncOnlinePlayers.PlayerEntry> onlinePlayersView() {
        return new ArrayList<>(onlinePlayers);
    }

    public static void clearOnlinePlayers() {
        onlinePlayers.clear();
    }

    /** 用户取消了 AddPermissionEntryScreen, 清除待打开的标志 */
    public static void cancelPendingOpenAddPerm() {
        // Lowering the flag stops a late-arriving list from opening the screen after the user has
        // backed out.
        pendingOpenAddPerm = false;
        addPermParent = null;
    }

    public static void cancelPendingOpenAccess() {
        pendingOpenAccess = false;
        accessParent = null;
    }

    public static void cancelPendingOpenSendItem() {
        pendingOpenSendItem = false;
        sendItemParent = null;
    }

    /**
     * Without PermissionNetworking's request flag this only refreshes the data. With it, the
     * editor opens over whichever screen is current when the queued task runs, because mc.screen
     * is read inside the lambda.
     */
    public static void set(UUID owner, Map<UUID, AccessMode> rules) {
        editingOwner = owner;
        editingRules.clear();
        editingRules.putAll(rules);
        if (PermissionNetworking.requestOpenPermissionEditor) {
            PermissionNetworking.requestOpenPermissionEditor = false;
            Minecraft.getInstance().execute(() -> {
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null) {
                    PermissionEditorScreen.open(mc.screen);
                }
            });
        }
    }

    public static UUID editingOwner() {
        return editingOwner;
    }

    public static Map<UUID, AccessMode> editingRulesView() {
        return new HashMap<>(editingRules);
    }

    public static void clear() {
        editingOwner = null;
        editingRules.clear();
    }

    // ===== 访问流程 =====

    /** 发起访问请求 (requester 调用; 按玩家名) */
    public static void requestAccess(String targetName) {
        // Polling only keeps going while addOutgoing has recorded an owner; if the map is still
        // empty when the first run executes, the loop stops at once.
        PacketDistributor.sendToServer(new C2SRequestAccess(targetName));
        startPolling();
    }

    /** 启动轮询 (用 tell() 把下一次轮询排到之后执行) */
    private static void startPolling() {
        // Guard so that repeated requests share a single poll loop instead of starting parallel
        // ones.
        if (pollRunnable != null) return;
        // Each run sends one poll packet per waiting owner (two owners means two packets per run),
        // then queues the next run behind the tasks already pending.
        pollRunnable = () -> {
            if (outgoingRequests.isEmpty()) {
                stopPolling();
                return;
            }
            for (UUID owner : outgoingRequests.keySet()) {
                PacketDistributor.sendToServer(new C2SPollAccessResponse(owner));
            }
            Minecraft.getInstance().execute(() -> {
                // Rechecks the field, so a stopPolling call between runs prevents any further
                // scheduling.
                if (pollRunnable != null) Minecraft.getInstance().tell(pollRunnable);
            });
        };
        // The first run is queued rather than run inline.
        Minecraft.getInstance().tell(pollRunnable);
    }

    private static void stopPolling() {
        pollRunnable = null;
    }

    /** 收到访问响应 */
    public static void onResponse(UUID ownerUuid, S2CAccessResponse.Result result) {
        String name = outgoingRequests.get(ownerUuid);
        if (name == null) name = "对方";
        // PENDING returns before removal, so the owner stays in the map and keeps being polled.
        // Every other result except GRANTED is reported as a refusal.
        if (result == S2CAccessResponse.Result.PENDING) return; // 继续轮询
        outgoingRequests.remove(ownerUuid);
        // Ends the loop once the last outstanding owner has been answered.
        if (outgoingRequests.isEmpty()) stopPolling();

        if (result == S2CAccessResponse.Result.GRANTED) {
            if (Minecraft.getInstance().player != null)
                Minecraft.getInstance().player.displayClientMessage(
                        Component.literal("§a" + name + " 已同意, 正在打开仓库..."), true);
        } else {
            if (Minecraft.getInstance().player != null)
                Minecraft.getInstance().player.displayClientMessage(
                        Component.literal("§c" + name + " 拒绝你访问"), true);
        }
    }

    /** 添加待响应条目 */
    public static void addOutgoing(UUID owner, String ownerName) {
        // A repeated owner just replaces the stored name; any entry here keeps the poll loop
        // alive.
        outgoingRequests.put(owner, ownerName);
    }

    public static boolean isWaiting(UUID owner) {
        return outgoingRequests.containsKey(owner);
    }

    // ===== 访问请求确认 (owner 点同意/拒绝) =====

    /** 收到访问请求通知 (owner 端): 显示可点击的允许/拒绝指令 (本地显示) */
    public static void showIncomingRequest(UUID requesterUuid, String requesterName) {
        // The clickable parts run slash commands carrying the requester's UUID, and hovering shows
        // the requester's name.
        Component allow =
                Component.literal("§a[允许]").withStyle(Style.EMPTY
                        .withClickEvent(new ClickEvent(
                                ClickEvent.Action.RUN_COMMAND,
                                "/cloudstorage-perm-allow " + requesterUuid))
                        .withHoverEvent(new HoverEvent(
                                HoverEvent.Action.SHOW_TEXT,
                                Component.literal("§7点击允许 " + requesterName + " 访问你的仓库"))));

        Component deny =
                Component.literal("§c[拒绝]").withStyle(Style.EMPTY
                        .withClickEvent(new ClickEvent(
                                ClickEvent.Action.RUN_COMMAND,
                                "/cloudstorage-perm-deny " + requesterUuid))
                        .withHoverEvent(new HoverEvent(
                                HoverEvent.Action.SHOW_TEXT,
                                Component.literal("§7点击拒绝 " + requesterName + " 的访问"))));

        Component msg = Component.literal("§e" + requesterName + " 想访问你的云存储  ")
                .append(allow)
                .append(Component.literal("  "))
                .append(deny);

        // The message goes to chat (false) rather than the overlay, so the clickable parts stay
        // available.
        if (Minecraft.getInstance().player != null)
            Minecraft.getInstance().player.displayClientMessage(msg, false);
    }
}
