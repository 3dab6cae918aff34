package com.example.mymod;

import com.example.mymod.warehouse.PersonalWarehouseData;
import com.example.mymod.warehouse.WarehouseDataManager;
import com.example.mymod.warehouse.client.WarehouseKeybinds;
import com.example.mymod.warehouse.screen.WarehouseScreen;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import stubhost.Client;
import stubhost.Host;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/** Each test gets a fresh stand-in world with the mod loaded; players act through their clients. */
abstract class HostTest {
    protected final Host host = Host.start();

    static PersonalWarehouseData data(Client c) {
        return WarehouseDataManager.get(c.serverPlayer.getUUID());
    }

    static int count(PersonalWarehouseData data, Item item) {
        int n = 0;
        for (int i = 0; i < data.getStorage().getSlots(); i++) {
            if (data.getStorage().getStackInSlot(i).is(item)) n += data.getStorage().getStackInSlot(i).getCount();
        }
        return n;
    }

    static String str(ItemStack s) {
        return s.isEmpty() ? "empty" : s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem()).getPath();
    }

    /** The player presses V and the warehouse screen opens on the next ticks. */
    WarehouseScreen pressV(Client c) {
        c.press(WarehouseKeybinds.OPEN_WAREHOUSE);
        host.tick(3);
        return assertInstanceOf(WarehouseScreen.class, c.screen());
    }
}
