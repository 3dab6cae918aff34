/*
 * Lets a client ask the server to show another player's warehouse in a view-only menu. The handler
 * runs on the main thread. It admits the request when the target is the sender, or when the
 * owner's rule for the sender is ALLOW. It then sends the target's linked-container, entity-link
 * and upgrade-state syncs before opening the menu, in the same order
 * PermissionNetworking.openOtherWarehouse uses.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.AccessMode;
import com.example.mymod.warehouse.PersonalWarehouseData;
import com.example.mymod.warehouse.WarehouseDataManager;
import com.example.mymod.warehouse.WarehousePermissionManager;
import com.example.mymod.warehouse.menu.WarehouseMenu;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: open another player's warehouse, view-only. The handler does work only when the sending
 * player is a ServerPlayer, that is, on the server.
 */
public record C2SOpenOtherWarehouse(UUID targetUuid) implements CustomPacketPayload {

    public static final Type<C2SOpenOtherWarehouse> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "open_other_warehouse"));

    /**
     * The UUID travels in its text form, and a string that UUID.fromString cannot parse throws
     * while decoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SOpenOtherWarehouse> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString), C2SOpenOtherWarehouse::targetUuid,
            C2SOpenOtherWarehouse::new
        );

    /**
     * enqueueWork moves the body off the network thread onto the main thread, where player and
     * world state may be touched.
     */
    public static final IPayloadHandler<C2SOpenOtherWarehouse> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        Player player = ctx.player();
        if (player instanceof ServerPlayer sp) {
            // Opening your own warehouse skips the rule lookup. For any other target, DENY or any
            // mode but ALLOW ends the handler with nothing sent back; for example, A asking for B
            // under DENY gets no reply at all.
            if (!sp.getUUID().equals(payload.targetUuid)
                && WarehousePermissionManager.getMode(payload.targetUuid, sp.getUUID()) != AccessMode.ALLOW) {
                return;
            }
            PersonalWarehouseData targetData = WarehouseDataManager.get(payload.targetUuid);
            // 同步链接容器
            WarehouseDataManager.sendSyncLinkedContainers(sp, targetData);
            // 同步实体链接
            WarehouseDataManager.sendSyncEntityLinks(sp, targetData);
            // 同步升级状态
            S2CSyncUpgradeState.sendTo(sp);
            // 再打开菜单
            sp.openMenu(new WarehouseMenu.ViewOnlyProvider(payload.targetUuid));
        }
    });

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
