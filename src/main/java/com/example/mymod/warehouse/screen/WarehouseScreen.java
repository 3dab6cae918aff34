/*
 * Client screen for the warehouse menu in its OWN, SELECTION and VIEW_ONLY modes. init adds
 * mode-specific action buttons to the right of the panel and one button per cached linked
 * container on the left. Each rebuild resets the link map and the craft-button reference, while
 * the selection set survives. In selection mode, slot clicks toggle indices instead of moving
 * items, and sendSelected turns the chosen stacks into a proposal packet. render draws the
 * selection overlays, tooltips and a preview for the link button under the mouse.
 */
package com.example.mymod.warehouse.screen;

import com.example.mymod.warehouse.LinkedContainer;
import com.example.mymod.warehouse.client.ClientWarehouseCache;
import com.example.mymod.warehouse.client.ContainerPreviewRenderer;
import com.example.mymod.warehouse.client.PermissionClientCache;
import com.example.mymod.warehouse.menu.WarehouseMenu;
import com.example.mymod.warehouse.network.C2SCycleCraftingRecipe;
import com.example.mymod.warehouse.network.C2SOpenLinkedContainer;
import com.example.mymod.warehouse.network.C2SOpenPermissionEditor;
import com.example.mymod.warehouse.network.C2SProposeSendItem;
import com.example.mymod.warehouse.network.C2SSortWarehouse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 云仓界面: 54 格仓库 + 背包 + 3x3 合成面板。右侧是功能按钮 (仅自己的仓库), 左侧列出链接容器,
 * 悬停显示预览。选择模式下点仓库格子切换选中, 再点 "发送选中"。
 */
public class WarehouseScreen extends AbstractContainerScreen<WarehouseMenu> {
    /** Menu slot indices picked in selection mode; kept across rebuilds of the widgets. */
    private final TreeSet<Integer> selected = new TreeSet<>();
    /**
     * Insertion order keeps entries in on-screen order. Keys are the current widgets, refilled by
     * each init.
     */
    private final Map<Button, LinkedContainer> linkButtons = new LinkedHashMap<>();
    /**
     * Set only in OWN mode and null otherwise, which updateCraftLabel checks before use.
     */
    private Button craftButton;

    public WarehouseScreen(WarehouseMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Wide enough for every slot the menu placed, the crafting panel included.
        int maxX = 0;
        // With the rightmost slot at x 170, the width becomes 170 + 25 = 195. Anything that would
        // come out under 176 stays at 176.
        for (Slot s : menu.slots) maxX = Math.max(maxX, s.x);
        this.imageWidth = Math.max(176, maxX + 25);
        this.imageHeight = 222;
        // The inventory label lands at 222 - 94 = 128.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // rebuildWidgets runs init again, so old button entries and the old craft-button reference
        // are dropped before the new ones are made.
        linkButtons.clear();
        craftButton = null;
        // Action buttons start 4 px right of the panel and are placed 20 px apart, for 18 px
        // buttons with a 2 px gap.
        int bx = leftPos + imageWidth + 4;
        int by = topPos;
        switch (menu.mode()) {
            case OWN -> {
                addButton("整理", bx, by, () -> send(new C2SSortWarehouse()));
                addButton("权限管理", bx, by + 20, () -> send(new C2SOpenPermissionEditor()));
                // 每次打开都重新向服务端要在线玩家列表
                addButton("访问其他玩家", bx, by + 40, () -> {
                    PermissionClientCache.clearOnlinePlayers();
                    AccessOtherPlayerScreen.open(this);
                });
                addButton("发送物品", bx, by + 60, () -> {
                    PermissionClientCache.clearOnlinePlayers();
                    SendItemScreen.open(this);
                });
                craftButton = addButton(craftLabel(), bx, by + 80, () -> send(new C2SCycleCraftingRecipe()));
                addButton("升级", bx, by + 100, UpgradeScreen::open);
            }
            // In SELECTION mode, 发送选中 is the only action button.
            case SELECTION -> addButton("发送选中", bx, by, this::sendSelected);
            case VIEW_ONLY -> { }
        }
        // Only the own warehouse can open its links; elsewhere the list is for the preview.
        int lx = Math.max(2, leftPos - 84);
        int ly = topPos;
        for (LinkedContainer link : ClientWarehouseCache.getLinkedContainers()) {
            Button b = addButton(link.name(), lx, ly, () -> send(new C2SOpenLinkedContainer(link.linkId())));
            // Inactive buttons stay in linkButtons, so hovering still shows the preview.
            b.active = menu.mode() == WarehouseMenu.Mode.OWN;
            linkButtons.put(b, link);
            ly += 20;
        }
    }

    /**
     * Every button here is 80 by 18 px and runs its action on press.
     */
    private Button addButton(String text, int x, int y, Runnable action) {
        return addRenderableWidget(Button.builder(Component.literal(text), b -> action.run())
                .bounds(x, y, 80, 18).build());
    }

    private static void send(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /**
     * Public so S2CSyncLinkedContainers can call it. rebuildWidgets clears the widgets and runs
     * init again.
     */
    public void refreshWidgets() {
        rebuildWidgets();
    }

    private String craftLabel() {
        int n = menu.matchingCount();
        // With 3 matching recipes and selectedIndex 0 it reads "切换配方 1/3". With no matches it
        // reads "0/0" whatever the index is.
        return n <= 0 ? "切换配方 0/0" : "切换配方 " + (menu.selectedIndex() + 1) + "/" + n;
    }

    /** The crafting state arrives by packet at any time, so the label follows it each tick. */
    private void updateCraftLabel() {
        // Comparing strings first avoids setting a new Component on every tick when nothing
        // changed.
        if (craftButton != null && !craftButton.getMessage().getString().equals(craftLabel())) {
            craftButton.setMessage(Component.literal(craftLabel()));
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        updateCraftLabel();
    }

    private void sendSelected() {
        List<ItemStack> items = new ArrayList<>();
        // TreeSet iterates in ascending order, so items go out in slot order. Empty slots are
        // skipped, and each stack is copied at the moment of sending.
        for (int i : selected) {
            ItemStack stack = menu.slots.get(i).getItem();
            if (!stack.isEmpty()) items.add(stack.copy());
        }
        // An empty list still goes out; the server answers with its own message.
        C2SProposeSendItem.send(menu.target(), items);
        // The selection is cleared whatever the server answers.
        selected.clear();
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        switch (menu.mode()) {
            // OWN passes clicks on to normal slot handling, while VIEW_ONLY drops them so nothing
            // moves.
            case OWN -> super.slotClicked(slot, slotId, button, type);
            case SELECTION -> {
                // Only storage slots below STORAGE_END can be picked, and slotId -999 for clicks
                // outside is excluded by the check for >= 0. remove returns false when the index
                // was absent, so the first click adds it and a second click removes it.
                if (slot != null && slotId >= 0 && slotId < WarehouseMenu.STORAGE_END && !selected.remove(slotId)) {
                    selected.add(slotId);
                }
            }
            case VIEW_ONLY -> { }
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        drawPanel(g, leftPos, topPos, imageWidth, imageHeight, menu.slots);
    }

    /** A plain grey panel with a darker well behind every slot. */
    static void drawPanel(GuiGraphics g, int left, int top, int w, int h, List<Slot> slots) {
        // An opaque grey backing is drawn first. Each slot then gets an 18 px darker square from
        // x-1 to x+17 around its 16 px area.
        g.fill(left, top, left + w, top + h, 0xFFC6C6C6);
        for (Slot s : slots) {
            g.fill(left + s.x - 1, top + s.y - 1, left + s.x + 17, top + s.y + 17, 0xFF8B8B8B);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Drawn after super.render, so the half-transparent green (alpha 0x80) lies over the item
        // icons.
        for (int i : selected) {
            Slot s = menu.slots.get(i);
            g.fill(leftPos + s.x, topPos + s.y, leftPos + s.x + 16, topPos + s.y + 16, 0x8000FF00);
        }
        // The tooltip is drawn before the previews, so a link preview covers it.
        renderTooltip(g, mouseX, mouseY);
        for (Map.Entry<Button, LinkedContainer> e : linkButtons.entrySet()) {
            if (e.getKey().isHovered()) {
                LinkedContainer link = e.getValue();
                // The distance uses the same distanceTo as the server's open check, measured from
                // the local player.
                ContainerPreviewRenderer.render(g, font, mouseX + 8, mouseY + 8, link,
                        link.distanceTo(minecraft.player), width, height);
            }
        }
    }
}
