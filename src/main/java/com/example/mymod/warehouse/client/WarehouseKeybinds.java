/*
 * Registers a key mapping that defaults to V. When polled each client tick, it turns the presses
 * into open-warehouse requests sent to the server.
 */
package com.example.mymod.warehouse.client;

import com.example.mymod.warehouse.network.C2SOpenWarehouse;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** V 键打开自己的云仓。 */
@EventBusSubscriber(modid = "premiumcloudstorage", value = Dist.CLIENT)
public final class WarehouseKeybinds {
    private WarehouseKeybinds() {}

    /**
     * The two strings are translation keys for the key's name and its controls category.
     */
    public static final KeyMapping OPEN_WAREHOUSE = new KeyMapping(
            "key.premiumcloudstorage.open_warehouse", InputConstants.KEY_V, "key.categories.premiumcloudstorage");

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_WAREHOUSE);
    }

    /** Called every client tick by ClientSetup; each press sends one open request. */
    public static void clientTick() {
        // consumeClick returns true once per queued press, so the loop drains every press since
        // the last tick. Presses made with no local player are consumed without sending anything.
        while (OPEN_WAREHOUSE.consumeClick()) {
            if (Minecraft.getInstance().player != null) PacketDistributor.sendToServer(new C2SOpenWarehouse());
        }
    }
}
