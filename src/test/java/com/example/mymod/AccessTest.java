/*
 * Tests for the flow in which Bob asks to see Alice's warehouse, gets an answer, and opens it on
 * the host. Alice's warehouse holds seven diamonds from the constructor, so each success path can
 * check that Bob sees them view-only and cannot take any. rule stores Alice's answer for Bob
 * directly on the permission manager. request does what the client does once Alice is picked, then
 * ticks so the packets make their round trip. The tests cover the clicked screen and chat answers,
 * each stored mode, an unknown name, a malformed command, an offline requester and the direct open
 * packet.
 */
package com.example.mymod;

import com.example.mymod.warehouse.AccessMode;
import com.example.mymod.warehouse.WarehousePermissionManager;
import com.example.mymod.warehouse.client.PermissionClientCache;
import com.example.mymod.warehouse.menu.WarehouseMenu;
import com.example.mymod.warehouse.network.C2SOpenOtherWarehouse;
import com.example.mymod.warehouse.screen.WarehouseScreen;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import stubhost.Client;
import stubhost.Host;

import static org.junit.jupiter.api.Assertions.*;

/** Asking to see another player's warehouse; opening an allowed one by packet. */
class AccessTest extends HostTest {
    /**
     * Both players join as each test instance is built, after HostTest has started the host, so
     * every test begins with them online.
     */
    private final Client alice = host.join("Alice");
    private final Client bob = host.join("Bob");

    AccessTest() {
        // assertViewingAlice expects these seven diamonds in slot 0, and still expects all seven
        // after Bob's click.
        data(alice).insertItem(new ItemStack(Items.DIAMOND, 7));
    }

    private void rule(AccessMode mode) {
        // Alice is always the owner and Bob the player the rule is about.
        WarehousePermissionManager.setMode(alice.serverPlayer.getUUID(), bob.serverPlayer.getUUID(), mode);
    }

    /** Bob asks for Alice's warehouse as the access screen does once she is picked. */
    private void request() {
        bob.run(() -> {
            // The name must be known to the cache before requestAccess looks it up; a name with no
            // entry, as in the "Nobody" case, ends in the not-found overlay.
            PermissionClientCache.addOutgoing(alice.serverPlayer.getUUID(), "Alice");
            PermissionClientCache.requestAccess("Alice");
        });
        // Three ticks give the request time to reach the server and the reply time to reach Bob's
        // client.
        host.tick(3);
    }

    /** Bob's screen shows Alice's warehouse, view-only: he can take nothing out. */
    private void assertViewingAlice() {
        WarehouseScreen screen = assertInstanceOf(WarehouseScreen.class, bob.screen());
        assertEquals(WarehouseMenu.Mode.VIEW_ONLY, screen.getMenu().mode());
        assertEquals("7 diamond", str(screen.getMenu().getSlot(0).getItem()));
        // Bob tries to take the stack; after the ticks the server still counts 7 and his cursor is
        // empty, so view-only holds on the server side and not just on screen.
        bob.clickSlot(0);
        host.tick(2);
        assertEquals(7, count(data(alice), Items.DIAMOND));
        assertTrue(bob.serverPlayer.containerMenu.getCarried().isEmpty());
    }

    @Test
    void askAndAllowThroughClicksAndChat() {
        pressV(bob);
        bob.clickButton("访问其他玩家");
        host.tick(3);
        // Each opening asks the server again: a player who joined since is listed.
        bob.run(() -> bob.screen().onClose());
        // Carol joins after Bob's first list was fetched, so she appears only if reopening fetches
        // the list again.
        host.join("Carol");
        bob.clickButton("访问其他玩家");
        host.tick(3);
        assertTrue(bob.texts().toString().contains("Carol"), bob.texts().toString());
        bob.clickButton("Alice");
        // The picked player is redrawn with the green bold arrow prefix.
        assertTrue(bob.texts().contains("§a§l▶ Alice"), bob.texts().toString());
        bob.clickButton("申请访问");
        host.tick(3);
        assertTrue(bob.overlays().contains("§e已向 Alice 发送访问申请, 请等待对方回应..."), bob.overlays());
        assertTrue(alice.chat().contains("§eBob 想访问你的云存储"), alice.chat());

        // Alice answers by clicking the chat text; four ticks carry the answer through the server
        // to Bob and open the screen.
        alice.clickChat("[允许]");
        host.tick(4);
        assertEquals("§aAlice 已同意, 正在打开仓库...", bob.overlay());
        assertViewingAlice();
    }

    @Test
    void denyAllowRefusalAndOffline() {
        rule(AccessMode.DENY);
        // With DENY stored, Bob is refused at once without Alice being asked, and no screen opens.
        request();
        assertEquals("§cAlice 拒绝你访问", bob.overlay());
        assertNull(bob.screen());

        rule(AccessMode.ALLOW);
        request();
        assertEquals("§aAlice 已同意, 正在打开仓库...", bob.overlay());
        assertViewingAlice();
        // Bob's screen is closed so the next request starts with none open.
        bob.run(() -> bob.mc.setScreen(null));

        rule(AccessMode.ASK);
        request();
        // The earlier DENY left no stored answer: the new request waits for Alice.
        assertEquals("§e已向 Alice 发送访问申请, 请等待对方回应...", bob.overlay());
        alice.clickChat("[拒绝]");
        host.tick(4);
        assertEquals("§cAlice 拒绝你访问", bob.overlay());
        assertNull(bob.screen());

        // Bob leaves before Alice answers; his poll delivers the answer when he is back.
        request();
        // Bob is offline when Alice allows, so the answer cannot be delivered at once.
        host.leave(bob);
        alice.clickChat("[允许]");
        host.tick();
        assertEquals("§7Bob 已下线, 结果会在他上线时送达", alice.overlay());
        // Rejoining under the same name hands back the same Client object.
        assertSame(bob, host.join("Bob"));
        host.tick(6);
        assertViewingAlice();
    }

    @Test
    void errorsNobodyPickedUnknownNameMalformedCommand() {
        pressV(bob);
        bob.clickButton("访问其他玩家");
        host.tick(3);
        bob.clickButton("申请访问");
        assertEquals("§c请先点选一个玩家", bob.overlay());

        bob.run(() -> PermissionClientCache.requestAccess("Nobody"));
        host.tick(2);
        assertEquals("§c找不到玩家: Nobody", bob.overlay());

        request();
        // A command whose argument is not a UUID must not throw. It runs on Alice's client with a
        // null source.
        alice.run(() -> assertDoesNotThrow(() -> Host.dispatcher().execute("cloudstorage-perm-allow not-a-uuid", null)));
        host.tick(4);
        assertEquals("§e已向 Alice 发送访问申请, 请等待对方回应...", bob.overlay());
        // Nothing was sent: the request still waits for Alice's real answer.
        alice.clickChat("[拒绝]");
        host.tick(4);
        assertEquals("§cAlice 拒绝你访问", bob.overlay());
    }

    @Test
    void openOtherWarehousePacketNeedsAllow() {
        UUID aliceId = alice.serverPlayer.getUUID();
        // No rule is stored here, and the direct packet opens nothing.
        bob.run(() -> PacketDistributor.sendToServer(new C2SOpenOtherWarehouse(aliceId)));
        host.tick(3);
        assertNull(bob.screen());

        rule(AccessMode.ALLOW);
        bob.run(() -> PacketDistributor.sendToServer(new C2SOpenOtherWarehouse(aliceId)));
        host.tick(3);
        assertViewingAlice();

        // One's own warehouse always opens.
        alice.run(() -> PacketDistributor.sendToServer(new C2SOpenOtherWarehouse(aliceId)));
        host.tick(3);
        assertInstanceOf(WarehouseScreen.class, alice.screen());
    }
}
