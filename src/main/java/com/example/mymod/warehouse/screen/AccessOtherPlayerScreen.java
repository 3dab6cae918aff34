/*
 * Builds and shows a client screen that lists online players from the permission cache, so the
 * player can pick one and ask to access them. open stores the parent screen and clears the
 * selection in static fields. It asks the cache for the player list when the list is empty, then
 * shows the UI. The screen's close action and the cancel button both run goBack, which cancels the
 * pending open request and returns to the parent. Clicking a row sets the shared selection and
 * relabels every row, and the confirm button runs submit, which resolves a display name, leaves
 * the screen, records the outgoing request and sends it by name.
 */
package com.example.mymod.warehouse.screen;

import com.example.mymod.warehouse.client.PermissionClientCache;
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
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * "访问其他玩家" UI: 显示在线玩家列表, 让访客选择目标, 点 "申请访问" 后通过
 * {@link PermissionClientCache#requestAccess(String)} 发出申请。
 *
 * <p>选中的玩家 UUID 存在 static {@code selectedPlayer}, 每次 {@link #open(Screen)} 时重置。
 */
public final class AccessOtherPlayerScreen {

    private static final int ROOT_W = 360;
    private static final int ROOT_H = 240;

    /**
     * These are held statically, so a second open call replaces both values for every callback
     * already built.
     */
    private static Screen parent;
    private static UUID selectedPlayer;

    private AccessOtherPlayerScreen() {}

    public static void open(Screen parentScreen) {
        parent = parentScreen;
        selectedPlayer = null;   // 新一轮选择, 重置
        Minecraft mc = Minecraft.getInstance();

        // 本地没有在线玩家列表时主动请求
        if (PermissionClientCache.onlinePlayersView().isEmpty()) {
            // The UI below is built right away from whatever the cache holds at this moment, so
            // when this branch runs the list shows the empty placeholder; the parent screen is
            // passed along with the request.
            PermissionClientCache.requestOnlinePlayersForAccess(parent);
        }

        ModularUI modularUI = buildUI(mc);
        mc.setScreen(new ModularUIScreen(modularUI, Component.literal("访问其他玩家")) {
            @Override
            public void onClose() {
                goBack(mc);
            }
        });
    }

    private static void goBack(Minecraft mc) {
        // 关闭时取消挂起的 "打开访问界面" 请求
        PermissionClientCache.cancelPendingOpenAccess();
        // parent is cleared after use, so a later goBack with no new open closes all screens
        // instead of reopening the old parent.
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
        // The name is resolved before leaving the screen, and requestAccess is addressed by name,
        // so a UUID missing from the online list sends the shortened UUID text instead.
        String name = lookupName(selectedPlayer);
        // goBack runs before the cache calls, so the pending open request is cancelled before the
        // new outgoing request is recorded and sent.
        goBack(mc);
        PermissionClientCache.addOutgoing(selectedPlayer, name);
        PermissionClientCache.requestAccess(name);
    }

    private static String lookupName(UUID uuid) {
        for (S2CSyncOnlinePlayers.PlayerEntry e : PermissionClientCache.onlinePlayersView()) {
            if (e.uuid().equals(uuid)) return e.name();
        }
        // This is the fallback when the UUID is not in the online list: the first eight characters
        // of its string form plus an ellipsis, e.g. 123e4567-e89b-... becomes "123e4567...".
        return uuid.toString().substring(0, 8) + "...";
    }

    // ===== UI 构造 =====

    private static ModularUI buildUI(Minecraft mc) {
        var root = new UIElement();
        root.setId("access-other-root");
        // The inner width is 360 - 2*10 = 340, which is why the children use ROOT_W - 20.
        root.layout(l -> l.width(ROOT_W).height(ROOT_H).paddingAll(10)
                .flexDirection(FlexDirection.COLUMN)
                .alignItems(AlignItems.CENTER)
                .gapAll(6));
        root.style(s -> s.background(Sprites.BORDER));

        var title = new Label();
        title.setText(Component.literal("访问其他玩家"));
        title.textStyle(s -> s.textAlignHorizontal(Horizontal.CENTER).textShadow(true));
        title.layout(l -> l.height(14).width(ROOT_W - 20));
        root.addChild(title);

        var hint = new Label();
        hint.setText(Component.literal("§7自动检测在线玩家, 点选一个申请访问"));
        hint.textStyle(s -> s.textAlignHorizontal(Horizontal.CENTER));
        hint.layout(l -> l.height(12).width(ROOT_W - 20));
        root.addChild(hint);

        // 玩家列表 (固定高度区域)
        root.addChild(buildPlayersSection());

        // 按钮行
        var btnRow = new UIElement();
        btnRow.layout(l -> l.flexDirection(FlexDirection.ROW)
                .width(ROOT_W - 20).height(22)
                .justifyContent(AlignContent.CENTER)
                .alignItems(AlignItems.CENTER)
                .gapAll(16)
                .marginTop(4));
        var confirm = new Button();
        confirm.setText("申请访问");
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

    /** 玩家列表区。空列表显示占位文字, 否则显示所有在线玩家, 选中状态用前缀标识。 */
    private static UIElement buildPlayersSection() {
        var section = new UIElement();
        section.layout(l -> l.width(ROOT_W - 20)
                .flexDirection(FlexDirection.COLUMN)
                .paddingAll(6).gapAll(2)
                .height(130));
        section.style(s -> s.background(Sprites.RECT));

        var players = PermissionClientCache.onlinePlayersView();
        if (players.isEmpty()) {
            var empty = new Label();
            empty.setText(Component.literal("§7当前没有其他在线玩家"));
            empty.textStyle(s -> s.textAlignHorizontal(Horizontal.CENTER));
            // The width 328 is the 340 section width minus 6 padding on each side.
            empty.layout(l -> l.height(14).width(ROOT_W - 32));
            section.addChild(empty);
            return section;
        }

        // 标题
        var header = new Label();
        header.setText(Component.literal("§7点选一个玩家:"));
        header.textStyle(s -> s.textAlignHorizontal(Horizontal.LEFT));
        header.layout(l -> l.height(10).width(ROOT_W - 32));
        section.addChild(header);

        // 点选后按新的选中状态重写每一行的文字
        List<Runnable> marks = new ArrayList<>();
        for (S2CSyncOnlinePlayers.PlayerEntry e : players) {
            UIElement row = new UIElement();
            row.layout(l -> l.width(ROOT_W - 32).height(16)
                    .flexDirection(FlexDirection.ROW)
                    .alignItems(AlignItems.CENTER).gapAll(4));
            // The label reflects the selection at build time, and open clears the selection first,
            // so each row starts without the marker prefix.
            boolean isSelected = selectedPlayer != null && selectedPlayer.equals(e.uuid());
            String label = (isSelected ? "§a§l▶ " : "§f") + e.name();
            Button btn = new Button();
            btn.setText(label);
            btn.layout(l -> l.width(ROOT_W - 32).height(16));
            final UUID captured = e.uuid();
            // Each closure keeps its own button and UUID and rebuilds the label from the current
            // selectedPlayer, so running all of them moves the marker to the clicked row and
            // strips it from the one picked before.
            marks.add(() -> btn.setText((captured.equals(selectedPlayer) ? "§a§l▶ " : "§f") + e.name()));
            btn.setOnClick(ev -> {
                // The selection is set before the marks run, because every mark reads
                // selectedPlayer.
                selectedPlayer = captured;
                marks.forEach(Runnable::run);
            });
            row.addChild(btn);
            section.addChild(row);
        }
        return section;
    }

}
