/*
 * Tests sending items from one joined player's warehouse to another's, through screen clicks and
 * chat links and through the proposal packet sent directly. Each test instance joins SendAlice and
 * SendBob and puts 20 stone and 5 diamonds into Alice's warehouse. Offered stacks leave Alice's
 * warehouse as soon as she proposes. They come back when Bob declines, when a newer offer replaces
 * the pending one, when his warehouse is full, or when he is offline. After each client action the
 * host ticks before the test checks the server's effect.
 */
package com.example.mymod;

import com.example.mymod.warehouse.menu.WarehouseMenu;
import com.example.mymod.warehouse.network.C2SProposeSendItem;
import com.example.mymod.warehouse.screen.WarehouseScreen;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import stubhost.Client;

import static org.junit.jupiter.api.Assertions.*;

/** Sending items from Alice's warehouse to Bob's. */
class SendItemTest extends HostTest {
    /**
     * Field initialisers run before the constructor and before every test body, so both players
     * are online and Alice joined first.
     */
    private final Client alice = host.join("SendAlice");
    private final Client bob = host.join("SendBob");

    /**
     * These counts drive the later checks: 20 + 5 = 25 items offered, and a request for 21 stone
     * is one more than Alice has.
     */
    SendItemTest() {
        data(alice).insertItem(new ItemStack(Items.STONE, 20));
        data(alice).insertItem(new ItemStack(Items.DIAMOND, 5));
    }

    /**
     * Sends the proposal as Alice's client, without opening any screen, then runs two ticks so the
     * assertions see the server's reaction.
     */
    private void propose(UUID target, ItemStack... items) {
        alice.run(() -> C2SProposeSendItem.send(target, List.of(items)));
        host.tick(2);
    }

    @Test
    void sendAndAcceptThroughClicksAndChat() {
        pressV(alice);
        alice.clickButton("发送物品");
        host.tick(3);
        // Each opening asks the server again: a player who joined since is listed.
        alice.run(() -> alice.screen().onClose());
        // Carol joins between the two openings of the send dialog, so her name can only appear if
        // the player list is fetched again on the second opening.
        host.join("SendCarol");
        alice.clickButton("发送物品");
        host.tick(3);
        assertTrue(alice.texts().toString().contains("SendCarol"), alice.texts().toString());
        // Picking a target puts the warehouse menu into selection mode rather than opening a new
        // kind of screen.
        alice.clickButton("SendBob");
        host.tick(3);
        WarehouseScreen screen = assertInstanceOf(WarehouseScreen.class, alice.screen());
        assertEquals(WarehouseMenu.Mode.SELECTION, screen.getMenu().mode());
        // The constructor's two inserts sit in slots 0 and 1, so selecting both offers 20 stone +
        // 5 diamonds = 25 items, the count Bob's chat line shows.
        alice.clickSlot(0);
        alice.clickSlot(1);
        alice.clickButton("发送选中");
        host.tick(2);
        // Both counts are already zero before Bob answers, because proposing takes the stacks out
        // of Alice's warehouse.
        assertEquals(0, count(data(alice), Items.STONE) + count(data(alice), Items.DIAMOND));
        assertEquals("§a已向 SendBob 发送物品请求, 等待对方接收", alice.overlay());
        assertTrue(bob.chat().contains("§eSendAlice 给你发送了 25 个物品 ("), bob.chat());

        bob.clickChat("[接收]");
        host.tick(2);
        assertEquals(20, count(data(bob), Items.STONE));
        assertEquals(5, count(data(bob), Items.DIAMOND));
        assertEquals("§a已接收物品, 已放入云仓库", bob.overlay());
        // Only the prefix is pinned down; the text after it is not checked.
        assertTrue(alice.overlay().startsWith("§aSendBob 已接收: "), alice.overlay());
    }

    @Test
    void denyRefundsAndErrorsTakeNothing() {
        // The UUID is read while Bob is online and reused after he leaves and rejoins.
        UUID bobId = bob.serverPlayer.getUUID();
        propose(bobId, new ItemStack(Items.STONE, 20), new ItemStack(Items.DIAMOND, 5));
        bob.clickChat("[拒绝]");
        host.tick(2);
        assertEquals(20, count(data(alice), Items.STONE));
        assertEquals(5, count(data(alice), Items.DIAMOND));
        assertEquals("§cSendBob 拒绝接收, 物品已退还到你的云仓库", alice.overlay());
        // The same proposal can't be answered twice.
        bob.clickChat("[接收]");
        host.tick(2);
        assertEquals("§c物品请求已失效", bob.overlay());
        assertEquals(0, count(data(bob), Items.STONE));

        // An empty item list is refused before anything is taken.
        propose(bobId);
        assertEquals("§c没选中任何物品", alice.overlay());

        // 21 is one more than Alice's 20 stone, so the whole offer is refused and her count stays
        // at 20.
        propose(bobId, new ItemStack(Items.STONE, 21));
        assertTrue(alice.overlay().contains("数量不足"), alice.overlay());
        assertEquals(20, count(data(alice), Items.STONE));

        // A second offer to Bob before he answers takes the first one's place; its stacks go back.
        propose(bobId, new ItemStack(Items.STONE, 20));
        // Bob's decline below refunds only the pending diamond offer, so Alice gets back to 20
        // stone and 5 diamonds only if the replaced stone offer was refunded when the diamond
        // offer took its place.
        propose(bobId, new ItemStack(Items.DIAMOND, 5));
        bob.clickChat("[拒绝]");
        host.tick(2);
        assertEquals(20, count(data(alice), Items.STONE));
        assertEquals(5, count(data(alice), Items.DIAMOND));

        // Accepted into a full warehouse: what doesn't fit goes back to Alice.
        for (int i = 0; i < 54; i++) data(bob).getStorage().setStackInSlot(i, new ItemStack(Items.DIRT, 64));
        propose(bobId, new ItemStack(Items.STONE, 20));
        bob.clickChat("[接收]");
        host.tick(2);
        // All 54 slots hold 64 dirt, so none of the 20 stone fit, and Alice's count returns to 20.
        assertEquals(20, count(data(alice), Items.STONE));
        assertEquals("§e云仓库已满, 放不下的物品已退回对方", bob.overlay());

        // With Bob offline the proposal fails at once, and the stone is never taken from Alice.
        host.leave(bob);
        propose(bobId, new ItemStack(Items.STONE, 20));
        assertTrue(alice.overlay().startsWith("§c目标不在线"), alice.overlay());
        assertEquals(20, count(data(alice), Items.STONE));

        // The refunded offer was not kept: Bob's earlier link, used once he is back, finds nothing.
        host.join("SendBob");
        bob.clickChat("[接收]");
        host.tick(2);
        assertEquals("§c物品请求已失效", bob.overlay());

        // Declined while the sender is offline: the stacks still go back to her warehouse.
        propose(bobId, new ItemStack(Items.STONE, 20));
        // Alice leaves after proposing, so the refund from Bob's decline must reach her stored
        // warehouse data while she is offline. Reading data(alice) afterwards checks that stored
        // data.
        host.leave(alice);
        bob.clickChat("[拒绝]");
        host.tick(2);
        assertEquals(20, count(data(alice), Items.STONE));
    }
}
