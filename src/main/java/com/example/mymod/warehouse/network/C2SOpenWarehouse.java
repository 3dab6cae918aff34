/*
 * Opens the sender's own warehouse when the empty open-warehouse packet arrives. On the server
 * thread, it loads the player's warehouse data and pushes linked containers, entity links and
 * upgrade state to the client. Then it opens the own-warehouse menu.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.PersonalWarehouseData;
import com.example.mymod.warehouse.WarehouseDataManager;
import com.example.mymod.warehouse.menu.WarehouseMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 按 V 打开自己的云仓。
 */
public record C2SOpenWarehouse() implements CustomPacketPayload {

    public static final Type<C2SOpenWarehouse> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "open_warehouse"));

    /**
     * A unit codec writes no bytes, and every decode yields the same empty instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SOpenWarehouse> STREAM_CODEC =
            StreamCodec.unit(new C2SOpenWarehouse());

    public static final IPayloadHandler<C2SOpenWarehouse> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        if (!(ctx.player() instanceof ServerPlayer sp)) return;
        // Same order as openOtherWarehouse: sync first, open the menu last.
        PersonalWarehouseData data = WarehouseDataManager.get(sp);
        WarehouseDataManager.sendSyncLinkedContainers(sp, data);
        WarehouseDataManager.sendSyncEntityLinks(sp, data);
        S2CSyncUpgradeState.sendTo(sp);
        // WarehouseScreen.init builds its link buttons from ClientWarehouseCache, which the sync
        // packets above fill, so the menu is opened after them.
        sp.openMenu(new WarehouseMenu.OwnProvider());
    });

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
