/*
 * Builds a small LowDragLib2 dialog for naming a link: a centred column with the title, the icon's
 * item name, any detail lines, a text field holding the name, and 确定 and 取消 buttons. Confirm trims
 * the text and rejects blank input with an action-bar message. Otherwise it sends C2SRenameLink
 * and closes the screen, and the server does the rename. Container, entity-naming and
 * entity-editing variants differ only in the title and detail lines passed in.
 */
package com.example.mymod.warehouse.screen;

import com.example.mymod.warehouse.network.C2SRenameLink;
import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;

import dev.vfyjxf.taffy.style.AlignContent;
import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.FlexDirection;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 容器链接命名界面。{@link #openDialog} 也是实体命名和实体编辑界面共用的对话框。
 */
public final class NameEntryScreen {
    /**
     * The root size is in GUI pixels. Children are ROOT_W - 20 = 280 wide to fit inside the 10 px
     * padding on each side.
     */
    private static final int ROOT_W = 300;
    private static final int ROOT_H = 180;

    private NameEntryScreen() {}

    /**
     * The container variant adds a single detail line with the slot count.
     */
    public static void open(UUID linkId, String defaultName, ItemStack icon, int slots) {
        openDialog("容器命名", linkId, defaultName, icon, List.of("槽位数: " + slots));
    }

    /** Icon, detail lines, a name field, 确定 (renames the link on the server) and 取消. */
    static void openDialog(String title, UUID linkId, String name, ItemStack icon, List<String> details) {
        Minecraft mc = Minecraft.getInstance();
        var root = new UIElement();
        root.setId("name-entry-root");
        root.layout(l -> l.width(ROOT_W).height(ROOT_H).paddingAll(10)
                .flexDirection(FlexDirection.COLUMN).alignItems(AlignItems.CENTER).gapAll(6));
        root.style(s -> s.background(Sprites.BORDER));
        root.addChild(label(Component.literal(title)));
        // The icon supplies only its hover name as a text line; no item is rendered.
        root.addChild(label(icon.getHoverName()));
        for (String d : details) root.addChild(label(Component.literal(d)));

        var field = new TextField();
        // The field starts with the current or default name, so confirming without typing keeps
        // that name.
        field.setText(name);
        field.layout(l -> l.width(ROOT_W - 20).height(18));
        root.addChild(field);

        var btnRow = new UIElement();
        btnRow.layout(l -> l.flexDirection(FlexDirection.ROW).width(ROOT_W - 20).height(22)
                .justifyContent(AlignContent.CENTER).alignItems(AlignItems.CENTER).gapAll(16).marginTop(4));
        var confirm = new Button();
        confirm.setText("确定");
        confirm.layout(l -> l.width(90).height(20));
        confirm.setOnClick(e -> {
            // Null text counts as empty. Trimming sends "  box " as "box" and rejects "   ".
            String text = field.getText() == null ? "" : field.getText().trim();
            if (text.isEmpty()) {
                if (mc.player != null) mc.player.displayClientMessage(Component.literal("§c名称不能为空"), true);
                return;
            }
            PacketDistributor.sendToServer(new C2SRenameLink(linkId, text));
            // The dialog closes at once without waiting for the server. The new name reaches the
            // client through the server's resync of the link list.
            mc.setScreen(null);
        });
        btnRow.addChild(confirm);
        var cancel = new Button();
        cancel.setText("取消");
        cancel.layout(l -> l.width(90).height(20));
        cancel.setOnClick(e -> mc.setScreen(null));
        btnRow.addChild(cancel);
        root.addChild(btnRow);

        // The title component is used both as a label inside the dialog and as the screen's own
        // title.
        mc.setScreen(new ModularUIScreen(ModularUI.of(UI.of(root), mc.player), Component.literal(title)));
    }

    /**
     * Every label is one centred 12 px line at the inner width of the dialog.
     */
    private static Label label(Component text) {
        var label = new Label();
        label.setText(text);
        label.textStyle(s -> s.textAlignHorizontal(Horizontal.CENTER));
        label.layout(l -> l.width(ROOT_W - 20).height(12));
        return label;
    }
}
