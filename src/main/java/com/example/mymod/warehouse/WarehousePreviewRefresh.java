package com.example.mymod.warehouse;

import com.example.mymod.ExampleMod;
import com.example.mymod.warehouse.menu.WarehouseMenu;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-side preview refresher: periodically refreshes the linked-container
 * previews for players that currently have a WarehouseMenu open, and pushes
 * the updated linked containers to their client.
 *
 * Only players with the WarehouseMenu open are refreshed, at most every
 * 10 ticks.
 */
public final class WarehousePreviewRefresh {

    /** Class-only; never instantiate. */
    private WarehousePreviewRefresh() {}

    /** Ticks elapsed since the last refresh. */
    private static int tickCounter = 0;

    /** ~0.5 s at 20 TPS. */
    private static final int REFRESH_PERIOD = 10;

    public static void register() {
        // The event type comes from the method's parameter, so this runs only on the Post phase.
        NeoForge.EVENT_BUS.addListener(WarehousePreviewRefresh::onServerTick);
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        // One counter shared by all players, so everyone is refreshed on the same tick: ticks 10,
        // 20, 30, and so on.
        tickCounter++;
        if (tickCounter < REFRESH_PERIOD) return;
        tickCounter = 0;

        MinecraftServer server = event.getServer();
        for (ServerPlayer sp : server.getPlayerList().getPlayers()) {
            // Each player is guarded separately, so one failure neither skips the others nor stops
            // the tick.
            try {
                // Only refresh players who currently have the warehouse menu open
                if (!(sp.containerMenu instanceof WarehouseMenu)) continue;

                PersonalWarehouseData data = WarehouseDataManager.get(sp);
                if (data == null) continue;

                List<LinkedContainer> links = data.getLinkedContainers();
                // With no links, no sync packet is sent to this player.
                if (links == null || links.isEmpty()) continue;

                // Refresh previews of the linked containers.
                LinkedContainerPreview.fillPreviews(sp.serverLevel(), links);

                // Push the updated linked containers down to this client.
                WarehouseDataManager.sendSyncLinkedContainers(sp, data);
            } catch (Exception e) {
                // Only the exception's string is logged, with no stack trace.
                ExampleMod.LOGGER.warn(
                        "[Warehouse] Preview refresh failed for {}: {}",
                        sp.getName().getString(), e.toString());
            }
        }
    }
}
