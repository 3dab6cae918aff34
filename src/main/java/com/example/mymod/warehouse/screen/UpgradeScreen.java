/*
 * Shows the warehouse upgrade level and per-item progress from ClientWarehouseCache in a
 * LowDragLib2 dialog opened over the current screen. The previous screen is stored in a static
 * field when the dialog opens. Both the 返回 button and onClose restore it, so Esc and 返回 lead back
 * to the same place. Values are read once when the UI is built, so later cache changes do not show
 * in a dialog already open.
 */
package com.example.mymod.warehouse.screen;

import com.example.mymod.warehouse.client.ClientWarehouseCache;
import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;

import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.FlexDirection;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 升级界面: 显示当前等级和每种物品的升级进度 (来自 ClientWarehouseCache), 返回按钮回到打开前的界面。
 */
public final class UpgradeScreen {
    private static final int ROOT_W = 300;
    private static final int ROOT_H = 220;
    /**
     * Holds the screen that was current when open() ran. It is a single static slot, so only one
     * parent is tracked at a time.
     */
    private static Screen parent;

    private UpgradeScreen() {}

    public static void open() {
        Minecraft mc = Minecraft.getInstance();
        // mc.screen is read before setScreen replaces it. When opened from the warehouse screen's
        // 升级 button, the parent is that WarehouseScreen.
        parent = mc.screen;
        mc.setScreen(new ModularUIScreen(buildUI(mc), Component.literal("云存储 - 升级")) {
            @Override
            public void onClose() {
                // Overriding onClose sends Esc through goBack instead of closing to no screen.
                goBack(mc);
            }
        });
    }

    private static void goBack(Minecraft mc) {
        // The field is cleared before switching so it no longer holds the old screen. A null
        // parent makes setScreen close to the game.
        Screen prev = parent;
        parent = null;
        mc.setScreen(prev);
    }

    private static ModularUI buildUI(Minecraft mc) {
        var root = new UIElement();
        root.setId("upgrade-root");
        root.layout(l -> l.width(ROOT_W).height(ROOT_H).paddingAll(10)
                .flexDirection(FlexDirection.COLUMN).alignItems(AlignItems.CENTER).gapAll(6));
        root.style(s -> s.background(Sprites.BORDER));
        root.addChild(label("云存储 - 升级", Horizontal.CENTER));
        root.addChild(label("当前等级: " + ClientWarehouseCache.getUpgradeLevel(), Horizontal.CENTER));

        var section = new UIElement();
        // The inner height is 120 - 12 = 108 px and each line takes 12 px plus a 2 px gap. So 14n
        // - 2 ≤ 108 fits at most 7 progress lines.
        section.layout(l -> l.width(ROOT_W - 20).height(120)
                .flexDirection(FlexDirection.COLUMN).paddingAll(6).gapAll(2));
        section.style(s -> s.background(Sprites.RECT));
        Map<Item, Integer> progress = ClientWarehouseCache.getUpgradeProgress();
        // An empty map shows one grey placeholder line instead of entries.
        if (progress.isEmpty()) {
            section.addChild(label("§7暂无升级进度", Horizontal.LEFT));
        }
        // Entries appear in the map's iteration order as returned by the cache.
        for (Map.Entry<Item, Integer> e : progress.entrySet()) {
            // The name comes from a one-item stack of that Item. An entry with value 12 reads
            // "<item name>: 12".
            String name = new ItemStack(e.getKey()).getHoverName().getString();
            section.addChild(label(name + ": " + e.getValue(), Horizontal.LEFT));
        }
        root.addChild(section);

        var back = new Button();
        back.setText("返回");
        back.layout(l -> l.width(90).height(20).marginTop(4));
        back.setOnClick(e -> goBack(mc));
        root.addChild(back);
        return ModularUI.of(UI.of(root), mc.player);
    }

    private static Label label(String text, Horizontal align) {
        var label = new Label();
        label.setText(Component.literal(text));
        label.textStyle(s -> s.textAlignHorizontal(align));
        // The width is the 280 px section minus its 6 px padding on both sides, so 300 - 32 = 268.
        label.layout(l -> l.width(ROOT_W - 32).height(12));
        return label;
    }
}
