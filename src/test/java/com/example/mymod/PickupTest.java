package com.example.mymod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

import stubhost.Client;

import static org.junit.jupiter.api.Assertions.*;

/** Pickups that don't fit go to the warehouse; containers stay valid at any distance. */
class PickupTest extends HostTest {
    private static final String NOTICE = "§e[云存储] 物品栏已满, 10 个物品已自动放进云存储空间";

    private static void fill(Client c, int slots) {
        Inventory inv = c.serverPlayer.getInventory();
        for (int i = 0; i < slots; i++) inv.setItem(i, new ItemStack(Items.DIRT, 64));
    }

    private ItemEntity touch(Client c, int stone) {
        ItemEntity item = host.spawnItem(host.overworld(), 0, 64, 0, new ItemStack(Items.STONE, stone));
        c.touch(item);
        host.tick();
        return item;
    }

    @Test
    void overflowPickupGoesToWarehouseWithCooldownNotice() {
        Client alice = host.join("PickupAlice");
        fill(alice, 36);
        assertTrue(touch(alice, 10).isRemoved());
        assertEquals(10, count(data(alice), Items.STONE));
        assertTrue(alice.chat().contains(NOTICE), alice.chat());

        // Within the 5-second cooldown: stored, but no second notice.
        touch(alice, 10);
        assertEquals(20, count(data(alice), Items.STONE));
        assertEquals(1, alice.chat().split(java.util.regex.Pattern.quote(NOTICE), -1).length - 1);

        // The data was marked dirty, so a world save keeps it.
        host.saveAndReload(null);
        assertEquals(20, count(data(alice), Items.STONE));

        // Joining again clears the cooldown: the next pickup notifies at once.
        host.leave(alice);
        alice = host.join("PickupAlice");
        fill(alice, 36);
        touch(alice, 10);
        assertEquals(2, alice.chat().split(java.util.regex.Pattern.quote(NOTICE), -1).length - 1);
    }

    @Test
    void partialRoomAndFreeSlots() {
        Client bob = host.join("PickupBob");
        fill(bob, 36);
        // Room for 4 stone only: 53 full slots and one slot with 60 stone.
        for (int i = 0; i < 53; i++) data(bob).getStorage().setStackInSlot(i, new ItemStack(Items.DIRT, 64));
        data(bob).getStorage().setStackInSlot(53, new ItemStack(Items.STONE, 60));
        ItemEntity item = touch(bob, 10);
        assertEquals(64, count(data(bob), Items.STONE));
        assertFalse(item.isRemoved());
        assertEquals(6, item.getItem().getCount());

        // An inventory with a free slot takes the pickup the vanilla way, even when it fills the last slot.
        Client carol = host.join("PickupCarol");
        fill(carol, 35);
        assertTrue(touch(carol, 10).isRemoved());
        assertEquals(10, carol.serverPlayer.getInventory().getItem(35).getCount());
        assertEquals(0, count(data(carol), Items.STONE));

        // Carol's inventory is now full: an item still under pickup delay, or meant for another player, stays put.
        ItemEntity delayed = host.spawnItem(host.overworld(), 0, 64, 0, new ItemStack(Items.STONE, 3));
        delayed.setPickUpDelay(40);
        ItemEntity owned = host.spawnItem(host.overworld(), 0, 64, 0, new ItemStack(Items.STONE, 3));
        owned.setTarget(bob.serverPlayer.getUUID());
        carol.touch(delayed);
        carol.touch(owned);
        assertEquals(0, count(data(carol), Items.STONE));
        assertFalse(delayed.isRemoved() || owned.isRemoved());
    }

    @Test
    void containerStaysValidAtAnyDistance() {
        Client alice = host.join("PickupAlice");
        ChestBlockEntity chest = host.placeChest(host.overworld(), new BlockPos(100, 64, 0));
        assertTrue(chest.stillValid(alice.serverPlayer));
        // Once the block is broken and replaced, the old container is no longer valid.
        host.placeChest(host.overworld(), new BlockPos(100, 64, 0));
        assertFalse(chest.stillValid(alice.serverPlayer));
    }
}
