/*
 * Tests the containers linked to Alice's warehouse: their previews, the hover panels and opening
 * one. link adds a LinkedContainer straight to Alice's server data. The client then sees it
 * through ClientWarehouseCache once the warehouse is open and ticked. Hovering a link button
 * returns the recorded draw calls, and the tests read text, blit and item draws from them. Further
 * tests cover a furnace's state, a hopper layout, a link in another dimension, a 120-slot modded
 * block reached through its item handler and opened in pages, and the overlay shown when opening
 * is refused.
 */
package com.example.mymod;

import com.example.mymod.warehouse.LinkedContainer;
import com.example.mymod.warehouse.client.ClientWarehouseCache;
import com.example.mymod.warehouse.menu.LinkedContainerMenu;
import com.example.mymod.warehouse.screen.LinkedContainerScreen;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

import stubhost.Client;

import static org.junit.jupiter.api.Assertions.*;

/** Linked-container previews; opening one, with pages. */
class LinkedContainerTest extends HostTest {
    /** A modded container with 120 slots, reached through its item handler. */
    static class BigBox extends BlockEntity {
        /**
         * 120 slots make three pages of 54: 54, 54 and 12.
         */
        final ItemStackHandler items = new ItemStackHandler(120);

        BigBox(BlockPos pos) {
            // The block entity type has a factory that returns null and no valid blocks; it only
            // exists so BigBox can be built.
            super(new BlockEntityType<>((p, s) -> null, java.util.Set.of()), pos, Blocks.CHEST.defaultBlockState());
        }
    }

    static {
        // Runs once when the class loads, before any test. The provider gives BigBox's handler and
        // null for any other block entity.
        Capabilities.ItemHandler.BLOCK.register((level, pos, state, be, side) -> be instanceof BigBox b ? b.items : null);
    }

    private final Client alice = host.join("LinkAlice");

    private LinkedContainer link(String name, BlockPos pos, ResourceKey<Level> dim, String block, int slots, int max) {
        // The trailing numbers are the slot count and the distance limit.
        LinkedContainer link = new LinkedContainer(UUID.randomUUID(), pos, dim, block, slots, name, max, false);
        data(alice).getLinkedContainers().add(link);
        return link;
    }

    private static LinkedContainer cached(String name) {
        // orElseThrow fails the test if the client cache has no link with that name.
        return ClientWarehouseCache.getLinkedContainers().stream().filter(l -> l.name().equals(name)).findFirst().orElseThrow();
    }

    private AbstractWidget button(String text) {
        // Matches the button's whole message text exactly.
        return alice.screen().renderables().stream().filter(w -> w.getMessage().getString().equals(text)).findFirst().orElseThrow();
    }

    private static List<String> texts(GuiGraphics g) {
        return g.draws.stream().filter(d -> d.kind().equals("text")).map(GuiGraphics.Draw::text).toList();
    }

    @Test
    void previewsRefreshAndShowOnHover() throws Exception {
        host.placeChest(host.overworld(), new BlockPos(10, 64, 0)).setItem(0, new ItemStack(Items.COBBLESTONE, 3));
        FurnaceBlockEntity furnace = host.placeFurnace(host.overworld(), new BlockPos(0, 64, 5));
        host.setFurnace(furnace, true, 400, 1600, 100, 200);
        link("箱子", new BlockPos(10, 64, 0), Level.OVERWORLD, "minecraft:chest", 27, 64);
        link("熔炉", new BlockPos(0, 64, 5), Level.OVERWORLD, "minecraft:furnace", 3, 0);
        link("下界箱", new BlockPos(0, 64, 0), Level.NETHER, "minecraft:chest", 27, 64);
        // A chest's handler stands in for a hopper's: the layout follows the block id.
        host.placeChest(host.overworld(), new BlockPos(0, 64, 8)).setItem(0, new ItemStack(Items.COBBLESTONE, 2));
        link("漏斗", new BlockPos(0, 64, 8), Level.OVERWORLD, "minecraft:hopper", 5, 0);
        pressV(alice);
        // Ten ticks let the preview refresh reach the client cache.
        host.tick(10);

        assertEquals("3 cobblestone", str(cached("箱子").getPreview(0)));
        LinkedContainer f = cached("熔炉");
        assertTrue(f.isLit());
        assertEquals(12, f.cookProgress());
        assertEquals(3, f.burnProgress());

        AbstractWidget chest = button("箱子");
        GuiGraphics g = alice.hover(chest.getX() + 1, chest.getY() + 1);
        // The chest layout, with the cobblestone in its first slot.
        GuiGraphics.Draw bg = g.draws.stream().filter(d -> d.kind().equals("blit")).findFirst().orElseThrow();
        // A chest preview draws from the six-row generic container texture.
        assertEquals("textures/gui/container/generic_54.png", bg.id().getPath());
        assertTrue(g.draws.stream().anyMatch(d -> d.kind().equals("item") && str(d.stack()).equals("3 cobblestone")
                && d.x() == bg.x() + 8 && d.y() == bg.y() + 18));
        assertTrue(texts(g).contains("§f当前距离: 10 格 / 上限 64 格 §a✔"), texts(g).toString());
        // Only the title row and the three rows of slot wells are copied from the six-row texture.
        assertEquals(17 + 3 * 18, bg.h());

        // The hopper's first item sits in its first slot well, 44 px in.
        AbstractWidget hopper = button("漏斗");
        g = alice.hover(hopper.getX() + 1, hopper.getY() + 1);
        GuiGraphics.Draw hbg = g.draws.stream().filter(d -> d.kind().equals("blit")).findFirst().orElseThrow();
        assertTrue(g.draws.stream().anyMatch(d -> d.kind().equals("item") && d.x() == hbg.x() + 44 && d.y() == hbg.y() + 20));

        AbstractWidget nether = button("下界箱");
        // Hovering the Nether link shows that it cannot be opened from another dimension.
        assertTrue(texts(alice.hover(nether.getX() + 1, nether.getY() + 1)).contains("§c[其他维度, 无法打开]"));
    }

    @Test
    void opensWithPages() {
        BigBox box = new BigBox(new BlockPos(3, 64, 0));
        host.overworld().setBlockEntity(box);
        // The block id has no built-in layout, so the screen goes by the handler's 120 slots.
        link("大箱子", box.getBlockPos(), Level.OVERWORLD, "mymod:big_box", 120, 0);
        pressV(alice);
        alice.clickButton("大箱子");
        host.tick(3);
        LinkedContainerScreen screen = assertInstanceOf(LinkedContainerScreen.class, alice.screen());
        LinkedContainerMenu menu = screen.getMenu();
        assertEquals(0, menu.currentPage());
        assertEquals(3, menu.pageCount());
        // Three presses from page 0 end on page 2, so paging stops at the last page.
        for (int i = 0; i < 3; i++) {
            alice.clickButton("下一页");
            host.tick(2);
        }
        assertEquals(2, menu.currentPage());
        assertTrue(texts(alice.hover(0, 0)).contains("第 3/3 页"));
        // The block changes after the screen opened; two ticks carry the change into the menu.
        box.items.setStackInSlot(110, new ItemStack(Items.DIAMOND, 2));
        host.tick(2);
        // Slot 110 is on page 2 at 110 - 2 * 54 = 2. Menu slot 12 is past the 12 slots of that
        // last page and stays empty.
        assertEquals("2 diamond", str(menu.getSlot(2).getItem()));
        assertTrue(menu.getSlot(12).getItem().isEmpty());
    }

    @Test
    void refusalsSayWhy() {
        host.placeChest(host.overworld(), new BlockPos(10, 64, 0));
        link("远箱", new BlockPos(10, 64, 0), Level.OVERWORLD, "minecraft:chest", 27, 5);
        link("下界箱", new BlockPos(0, 64, 0), Level.NETHER, "minecraft:chest", 27, 64);
        // A limit of 0 did not stop BigBox opening, so this link is refused because nothing is
        // placed at its position.
        link("空地", new BlockPos(0, 64, 30), Level.OVERWORLD, "minecraft:chest", 27, 0);
        pressV(alice);
        String[][] cases = {{"远箱", "§c距离过远: 10 格 / 上限 5 格"}, {"下界箱", "§c其他维度的容器无法打开"},
                {"空地", "§c该容器无法打开"}};
        for (String[] c : cases) {
            alice.clickButton(c[0]);
            host.tick(2);
            assertEquals(c[1], alice.overlay());
            // No refusal opens a linked-container screen.
            assertFalse(alice.screen() instanceof LinkedContainerScreen);
        }
    }
}
