/*
 * Tests the player's own warehouse opened with V: the menu mode, the first slot and the action
 * buttons. It also checks that sorting merges partial stacks, orders them and reports in chat.
 * Finally it checks that an upgrade level and progress written into saved data survive a reload
 * and show on the upgrade page, whose back button returns to the same warehouse screen.
 */
package com.example.mymod;

import com.example.mymod.warehouse.menu.WarehouseMenu;
import com.example.mymod.warehouse.screen.WarehouseScreen;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

import stubhost.Client;

import static org.junit.jupiter.api.Assertions.*;

/** V opens the own warehouse; sort; upgrade state and screen. */
class WarehouseTest extends HostTest {
    /**
     * Renders slot i of the menu with str, which gives text such as "12 stone" or "empty" for the
     * assertions to compare.
     */
    private static String slot(WarehouseMenu menu, int i) {
        return str(menu.getSlot(i).getItem());
    }

    @Test
    void vOpensOwnWarehouse() {
        Client alice = host.join("Alice");
        data(alice).insertItem(new ItemStack(Items.STONE, 12));
        WarehouseScreen screen = pressV(alice);
        assertEquals(WarehouseMenu.Mode.OWN, screen.getMenu().mode());
        assertEquals("12 stone", slot(screen.getMenu(), 0));
        assertTrue(alice.texts().containsAll(java.util.List.of("整理", "权限管理", "访问其他玩家", "发送物品", "升级")));
    }

    @Test
    void sortMergesOrdersAndReports() {
        Client alice = host.join("Alice");
        ItemStackHandler storage = data(alice).getStorage();
        storage.setStackInSlot(0, new ItemStack(Items.DIRT, 5));
        storage.setStackInSlot(2, new ItemStack(Items.STONE, 64));
        storage.setStackInSlot(3, new ItemStack(Items.DIRT, 60));
        WarehouseScreen screen = pressV(alice);
        alice.clickButton("整理");
        host.tick(2);
        WarehouseMenu menu = screen.getMenu();
        // Dirt 5 + 60 = 65 merges into a 64 stack and 1 left over. The full dirt stack comes
        // first, then the stone, then the single dirt, which leaves slot 3 empty.
        assertEquals("64 dirt", slot(menu, 0));
        assertEquals("64 stone", slot(menu, 1));
        assertEquals("1 dirt", slot(menu, 2));
        assertEquals("empty", slot(menu, 3));
        assertTrue(alice.chat().contains("§a[云存储] 整理完成"));
    }

    @Test
    void upgradeStateIsSavedSyncedAndShown() {
        Client alice = host.join("Alice");
        data(alice);
        String id = alice.serverPlayer.getUUID().toString();
        host.saveAndReload(tags -> {
            // getCompound gives a new empty tag that is not attached when a key is missing, so
            // these edits are written back only if Alice's entry is already in the saved tag; the
            // data(alice) call comes before the save.
            CompoundTag data = tags.get("premiumcloudstorage_warehouses").getCompound("players").getCompound(id);
            data.putInt("level", 2);
            CompoundTag progress = new CompoundTag();
            // Progress maps an item id to a count, and the upgrade page shows it by item name,
            // here "Iron Ingot: 5".
            progress.putInt("minecraft:iron_ingot", 5);
            data.put("upgrade", progress);
        });
        WarehouseScreen warehouse = pressV(alice);
        alice.clickButton("升级");
        assertTrue(alice.texts().contains("当前等级: 2"), alice.texts().toString());
        assertTrue(alice.texts().contains("Iron Ingot: 5"), alice.texts().toString());
        // assertSame checks that going back restores the very screen instance that was open
        // before, not a rebuilt one.
        alice.clickButton("返回");
        assertSame(warehouse, alice.screen());
    }
}
