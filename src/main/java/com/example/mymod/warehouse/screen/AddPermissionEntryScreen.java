/*
 * Shows a client screen where the player picks an online player who has no rule yet and an access
 * mode, then sends one permission update to the server. open resets the parent, the chosen mode
 * (to ASK) and the chosen player, all held in static fields that the button callbacks read and
 * write. The player list is a snapshot of the cache's online players minus the UUIDs that are
 * already keys in the editing rules. The mode row offers every AccessMode constant. submit checks
 * that a player is chosen, sends C2SUpdatePermission, shows a confirmation, then returns to the
 * parent through goBack, which also cancels the cache's pending open request.
 */
package com.example.mymod.warehouse.screen;

import com.example.mymod.warehouse.AccessMode;
import com.example.mymod.warehouse.client.PermissionClientCache;
import com.example.mymod.warehouse.network.C2SUpdatePermission;
import com.example.mymod.warehouse.network.S2CSyncOnlinePlayers;
import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;

import dev.vfyjxf.taffy.style.AlignContent;
import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.FlexDirection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 给在线玩家添加单条权限规则: 两段式 UI —— 上段列出在线玩家, 点选一个后
 * 在下段切权限模式 → 「确定」下发 {@link C2SUpdatePermission}。
 *
 * <p><b>列表过滤</b>: 排除当前 {@link PermissionClientCache#editingRulesView()} 已存在
 * 的玩家 (不重复添加)。
 */
public final class AddPermissionEntryScreen {

    private static final int ROOT_W = 360;
    private static final int ROOT_H = 240;

    private static Screen parent;
    /**
     * The mode starts as ASK and open resets it to ASK, so confirming without touching the mode
     * row sends ASK.
     */
    private static AccessMode selectedMode = AccessMode.ASK;
    private static UUID selectedPlayer;

    private AddPermissionEntryScreen() {}

    public static void open(Screen parentScreen) {
        parent = parentScreen;
        selectedMode = AccessMode.ASK;
        selectedPlayer = null;
        Minecraft mc = Minecraft.getInstance();

        ModularUI modularUI = buildUI(mc);
        mc.setScreen(new ModularUIScreen(modularUI, Component.literal("添加玩家权限")) {
            @Override
            public void onClose() {
                goBack(mc);
            }
        });
    }

    private static void goBack(Minecraft mc) {
        // This runs on confirm, cancel and screen close alike, so the cache's pending request is
        // cancelled however the screen is left.
        PermissionClientCache.cancelPendingOpenAddPerm();
        if (parent != null) {
            mc.setScreen(parent);
            parent = null;
        } else {
            mc.setScreen(null);
        }
    }

    private static void submit(Minecraft mc) {
        if (selectedPlayer == null) {
            if (mc.player != null) {
                mc.player.displayClientMessage(Component.literal("§c请先点选一个玩家"), true);
            }
            return;
        }
        // Nothing waits for a reply; the confirmation below is shown as soon as the packet is
        // handed off.
        PacketDistributor.sendToServer(new C2SUpdatePermission(selectedPlayer, selectedMode));
        if (mc.player != null) {
            String name = lookupName(selectedPlayer);
            mc.player.displayClientMessage(
                    Component.literal("§a已添加 " + name + " 的权限: " + labelFor(selectedMode)),
                    true);
        }
        // parent is captured first because goBack sets it to null; without this copy the check
        // below would see null every time.
        Screen prev = parent;
        goBack(mc);
        // The extra hint appears only when returning to a WarehouseScreen; any other parent, or
        // none, gets only the confirmation message.
        if (prev instanceof WarehouseScreen && mc.player != null) {
            // 返回 WarehouseScreen 时提示去权限管理查看新规则
            mc.player.displayClientMessage(Component.literal("§7点 \"权限管理\" 按钮查看新规则"),
                    true);
        }
    }

    private static String lookupName(UUID uuid) {
        for (S2CSyncOnlinePlayers.PlayerEntry e : PermissionClientCache.onlinePlayersView()) {
            if (e.uuid().equals(uuid)) return e.name();
        }
        // This is the same fallback as in the access screen: the first eight UUID characters plus
        // an ellipsis.
        return uuid.toString().substring(0, 8) + "...";
    }

    private static String labelFor(AccessMode m) {
        // The switch expression has no default, so it must cover every AccessMode constant; a new
        // constant needs a case here before the code compiles.
        return switch (m) {
            case ALLOW -> "随意访问";
            case ASK -> "需要授权";
            case DENY -> "拒绝访问";
        };
    }

    // ===== UI 构造 =====

    private static ModularUI buildUI(Minecraft mc) {
        var root = new UIElement();
        root.setId("add-perm-root");
        root.layout(l -> l.width(ROOT_W).height(ROOT_H).paddingAll(10)
                .flexDirection(FlexDirection.COLUMN)
                .alignItems(AlignItems.CENTER)
                .gapAll(6));
        root.style(s -> s.background(Sprites.BORDER));

        var title = new Label();
        title.setText(Component.literal("添加玩家权限"));
        title.textStyle(s -> s.textAlignHorizontal(Horizontal.CENTER).textShadow(true));
        title.layout(l -> l.height(14).width(ROOT_W - 20));
        root.addChild(title);

        // 联系人列表 (排除已在 editingRules 的玩家)
        root.addChild(buildPlayersSection(mc));

        // 模式选择
        root.addChild(buildModeSection());

        // 按钮行
        var btnRow = new UIElement();
        btnRow.layout(l -> l.flexDirection(FlexDirection.ROW)
                .width(ROOT_W - 20).height(22)
                .justifyContent(AlignContent.CENTER)
                .alignItems(AlignItems.CENTER)
                .gapAll(16)
                .marginTop(4));
        var confirm = new Button();
        confirm.setText("确定");
        confirm.layout(l -> l.width(90).height(20));
        confirm.setOnClick(e -> submit(mc));
        btnRow.addChild(confirm);
        var cancel = new Button();
        cancel.setText("取消");
        cancel.layout(l -> l.width(90).height(20));
        cancel.setOnClick(e -> goBack(mc));
        btnRow.addChild(cancel);
        root.addChild(btnRow);

        return ModularUI.of(UI.of(root), mc.player);
    }

    /** 玩家列表 — 同 AccessOtherPlayerScreen, 排除已配置过的玩家。 */
    private static UIElement buildPlayersSection(Minecraft mc) {
        var section = new UIElement();
        section.layout(l -> l.width(ROOT_W - 20)
                .flexDirection(FlexDirection.COLUMN)
                .paddingAll(6).gapAll(2)
                .height(110));
        section.style(s -> s.background(Sprites.RECT));

        // The rule keys are copied into a HashSet so each candidate check is a hash lookup against
        // the rules as they stand at build time.
        Set<UUID> alreadyConfigured = new HashSet<>(
                PermissionClientCache.editingRulesView().keySet());
        List<S2CSyncOnlinePlayers.PlayerEntry> candidates = PermissionClientCache
                .onlinePlayersView().stream()
                .filter(e -> !alreadyConfigured.contains(e.uuid()))
                .toList();

        // The two empty cases get different texts: no online players at all, versus online players
        // who all already have a rule.
        if (candidates.isEmpty()) {
            var empty = new Label();
            if (PermissionClientCache.onlinePlayersView().isEmpty()) {
                empty.setText(Component.literal("§7当前没有其他在线玩家"));
            } else {
                empty.setText(Component.literal("§7所有在线玩家都已经在规则里"));
            }
            empty.textStyle(s -> s.textAlignHorizontal(Horizontal.CENTER));
            empty.layout(l -> l.height(14).width(ROOT_W - 32));
            section.addChild(empty);
            return section;
        }

        var header = new Label();
        header.setText(Component.literal("§7点选一个玩家:"));
        header.textStyle(s -> s.textAlignHorizontal(Horizontal.LEFT));
        header.layout(l -> l.height(10).width(ROOT_W - 32));
        section.addChild(header);

        // 点选后按新的选中状态重写每一行的文字
        List<Runnable> marks = new ArrayList<>();
        for (S2CSyncOnlinePlayers.PlayerEntry e : candidates) {
            UIElement row = new UIElement();
            row.layout(l -> l.width(ROOT_W - 32).height(16)
                    .flexDirection(FlexDirection.ROW)
                    .alignItems(AlignItems.CENTER).gapAll(4));
            // Because open clears selectedPlayer before building, this is false for every row on a
            // fresh screen.
            boolean isSelected = selectedPlayer != null && selectedPlayer.equals(e.uuid());
            String label = (isSelected ? "§a§l▶ " : "§f") + e.name();
            Button btn = new Button();
            btn.setText(label);
            btn.layout(l -> l.width(ROOT_W - 32).height(16));
            final UUID captured = e.uuid();
            // This uses the same relabel scheme as the access screen: each closure holds its
            // button and UUID and recomputes the marker from the current selectedPlayer, so one
            // click updates every row.
            marks.add(() -> btn.setText((captured.equals(selectedPlayer) ? "§a§l▶ " : "§f") + e.name()));
            btn.setOnClick(ev -> {
                // The selection is written before the marks run, because every closure compares
                // against selectedPlayer.
                selectedPlayer = captured;
                marks.forEach(Runnable::run);
            });
            row.addChild(btn);
            section.addChild(row);
        }
        return section;
    }

    /** 模式选择: 3 个按钮横排, 选中状态用绿色标识。 */
    private static UIElement buildModeSection() {
        var row = new UIElement();
        row.layout(l -> l.width(ROOT_W - 20).height(22)
                .flexDirection(FlexDirection.ROW)
                .alignItems(AlignItems.CENTER)
                .gapAll(4)
                .justifyContent(AlignContent.CENTER));
        List<Runnable> marks = new ArrayList<>();
        // There is one button per AccessMode constant, in declaration order. With the three
        // constants that labelFor covers, the row needs 3*86 + 2*4 = 266 of its 340 width.
        for (AccessMode m : AccessMode.values()) {
            // The highlight reflects selectedMode when the row is built, and is redone on each click.
            String display = (m == selectedMode ? "§a§l" : "§7") + labelFor(m);
            Button btn = new Button();
            btn.setText(display);
            btn.layout(l -> l.width(86).height(20));
            // m is the loop variable of an enhanced for loop, so each closure captures its own
            // constant and button.
            marks.add(() -> btn.setText((m == selectedMode ? "§a§l" : "§7") + labelFor(m)));
            btn.setOnClick(e -> {
                // The mode is assigned before the marks run, so the new choice gets the highlight
                // prefix and the old one goes back to the grey prefix.
                selectedMode = m;
                marks.forEach(Runnable::run);
            });
            row.addChild(btn);
        }
        return row;
    }
}
