/*
 * Tests the permission editor reached from the warehouse screen, and saving and loading of the
 * rules. Rules are set on WarehousePermissionManager directly, then the editor is opened and its
 * elements are inspected. A player's row is found as the element with a child label reading §f and
 * the name, and its three mode buttons are read in order. The editor's own buttons are clicked by
 * their place from the end of the list: 1 is back and 2 is add. Changing a mode must update both
 * the server rules and the client's editing view. The add screen lists only players without a
 * rule. After a save and reload, a bad owner key is dropped and an unknown mode loads as ASK.
 */
package com.example.mymod;

import com.example.mymod.warehouse.AccessMode;
import com.example.mymod.warehouse.WarehousePermissionManager;
import com.example.mymod.warehouse.client.PermissionClientCache;
import com.example.mymod.warehouse.screen.WarehouseScreen;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

import stubhost.Client;

import static org.junit.jupiter.api.Assertions.*;

/** Permission editor; adding an entry; rules persist. */
class PermissionTest extends HostTest {
    private static List<Button> buttons(List<UIElement> elements) {
        return elements.stream().filter(e -> e instanceof Button).map(e -> (Button) e).toList();
    }

    /** The mode buttons in the editor row of the named player. */
    private static List<Button> row(Client c, String name) {
        // orElseThrow fails the test if no row shows that player.
        UIElement row = c.elements().stream().filter(e -> e.getChildren().stream()
                .anyMatch(l -> l instanceof Label label && label.getText().getString().equals("§f" + name)))
                .findFirst().orElseThrow();
        return buttons(row.getChildren());
    }

    /** The editor's buttons are addressed by place: its labels are kept unreadable in the source. */
    private static void click(Client c, int fromEnd) {
        List<Button> all = buttons(c.elements());
        // Counting from the end: 1 clicks the last button, 2 the one before it.
        c.run(all.get(all.size() - fromEnd)::click);
    }

    private WarehouseScreen openEditor(Client c) {
        WarehouseScreen warehouse = pressV(c);
        c.clickButton("权限管理");
        host.tick(3);
        return warehouse;
    }

    @Test
    void editorShowsRulesChangesOneAndGoesBack() {
        Client alice = host.join("Alice");
        Client bob = host.join("Bob");
        Client carol = host.join("Carol");
        UUID owner = alice.serverPlayer.getUUID();
        WarehousePermissionManager.setMode(owner, bob.serverPlayer.getUUID(), AccessMode.ALLOW);
        WarehousePermissionManager.setMode(owner, carol.serverPlayer.getUUID(), AccessMode.DENY);
        WarehouseScreen warehouse = openEditor(alice);
        List<Button> bobRow = row(alice, "Bob");
        // Each row has three mode buttons. The chosen one begins with green bold and the others
        // with grey, so Bob's ALLOW lights the first and Carol's DENY the third.
        assertEquals(3, bobRow.size());
        assertTrue(bobRow.get(0).getText().startsWith("§a§l"));
        assertTrue(bobRow.get(2).getText().startsWith("§7"));
        assertTrue(row(alice, "Carol").get(2).getText().startsWith("§a§l"));

        // The third button sets DENY; after the ticks, the server and the client's editing view
        // both hold it.
        alice.run(bobRow.get(2)::click);
        host.tick(2);
        assertEquals(AccessMode.DENY, WarehousePermissionManager.getMode(owner, bob.serverPlayer.getUUID()));
        assertEquals(AccessMode.DENY, PermissionClientCache.editingRulesView().get(bob.serverPlayer.getUUID()));

        // Back returns to the same warehouse screen object, not a new one.
        click(alice, 1);
        assertSame(warehouse, alice.screen());
    }

    @Test
    void editorWithoutRulesShowsOnlyThePlaceholder() {
        Client alice = host.join("Alice");
        openEditor(alice);
        // Title, hint and the placeholder; the only buttons are add and back.
        assertEquals(3, alice.elements().stream().filter(e -> e instanceof Label).count());
        assertEquals(2, buttons(alice.elements()).size());
    }

    @Test
    void addEntryListsUnruledPlayersAndStoresTheChoice() {
        Client alice = host.join("Alice");
        Client bob = host.join("Bob");
        Client dave = host.join("Dave");
        UUID owner = alice.serverPlayer.getUUID();
        WarehousePermissionManager.setMode(owner, bob.serverPlayer.getUUID(), AccessMode.ALLOW);
        openEditor(alice);
        // Add opens a player picker. Dave has no rule and is listed; Bob already has one and is
        // left out.
        click(alice, 2);
        host.tick(3);
        assertTrue(alice.texts().contains("§fDave"), alice.texts().toString());
        assertFalse(alice.texts().contains("§fBob"));

        // Confirming with no player picked only shows the overlay, so Alice still has one rule.
        alice.clickButton("确定");
        assertEquals("§c请先点选一个玩家", alice.overlay());
        host.tick(2);
        assertEquals(1, WarehousePermissionManager.getRulesFor(owner).size());

        alice.clickButton("Dave");
        alice.clickButton("拒绝访问");
        // The chosen mode is drawn green bold and the other grey.
        assertTrue(alice.texts().containsAll(List.of("§a§l▶ Dave", "§a§l拒绝访问", "§7需要授权")), alice.texts().toString());
        alice.clickButton("确定");
        host.tick(2);
        assertEquals(AccessMode.DENY, WarehousePermissionManager.getMode(owner, dave.serverPlayer.getUUID()));
        assertTrue(alice.overlays().contains("§a已添加 Dave 的权限: 拒绝访问"), alice.overlays());
    }

    @Test
    void rulesSurviveSaveAndReloadSkippingBadEntries() {
        UUID owner = UUID.randomUUID(), bob = UUID.randomUUID(), carol = UUID.randomUUID(), dave = UUID.randomUUID();
        WarehousePermissionManager.setMode(owner, bob, AccessMode.ALLOW);
        WarehousePermissionManager.setMode(owner, carol, AccessMode.DENY);
        // The callback edits the saved tags before they are loaded again.
        host.saveAndReload(tags -> {
            CompoundTag owners = tags.get("warehouse_permissions").getCompound("owners");
            CompoundTag bad = new CompoundTag();
            bad.putString(bob.toString(), "DENY");
            // An owner key that is not a UUID; its entries must not appear anywhere.
            owners.put("not-a-uuid", bad);
            // An unknown mode string for Dave loads as ASK.
            owners.getCompound(owner.toString()).putString(dave.toString(), "sometimes");
        });
        // Map equality proves that Bob and Carol kept their modes and nothing else was added.
        assertEquals(Map.of(bob, AccessMode.ALLOW, carol, AccessMode.DENY, dave, AccessMode.ASK),
                WarehousePermissionManager.getRulesFor(owner));
    }
}
