/*
 * Client screen for a linked container opened from afar. It draws the shared grey slot panel, puts
 * previous and next buttons right of the panel and shows the page number. The buttons only send a
 * requested page index to the server. The label reads menu.currentPage() each frame, so it changes
 * only when the menu's page value does.
 */
package com.example.mymod.warehouse.screen;

import com.example.mymod.warehouse.menu.LinkedContainerMenu;
import com.example.mymod.warehouse.network.C2SSwitchLinkedContainerPage;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 链接容器界面: 每页 54 格 + 背包, 右侧翻页按钮和页码。页码由服务端回推, 这里只发请求。
 */
public class LinkedContainerScreen extends AbstractContainerScreen<LinkedContainerMenu> {

    public LinkedContainerScreen(LinkedContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Tall enough for six rows of storage plus the player inventory. The inventory label lands
        // at 222 - 94 = 128.
        this.imageHeight = 222;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // The buttons sit 4 px to the right of the panel edge.
        int x = leftPos + imageWidth + 4;
        // The server clamps the page, so the buttons may ask past either end.
        addRenderableWidget(Button.builder(Component.literal("上一页"), b -> switchPage(-1))
                .bounds(x, topPos, 50, 20).build());
        addRenderableWidget(Button.builder(Component.literal("下一页"), b -> switchPage(1))
                .bounds(x, topPos + 24, 50, 20).build());
    }

    private void switchPage(int delta) {
        // The request is an absolute index, the current page plus delta. From page 2, 下一页 asks for
        // page 3.
        PacketDistributor.sendToServer(new C2SSwitchLinkedContainerPage(menu.currentPage() + delta));
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        WarehouseScreen.drawPanel(g, leftPos, topPos, imageWidth, imageHeight, menu.slots);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // currentPage is zero-based and is shown one-based, so index 0 of 3 pages reads "第 1/3 页".
        g.drawString(font, "第 " + (menu.currentPage() + 1) + "/" + menu.pageCount() + " 页",
                leftPos + imageWidth + 4, topPos + 50, 0xFFFFFF);
        // The tooltip is drawn after the page label so it stays on top.
        renderTooltip(g, mouseX, mouseY);
    }
}
