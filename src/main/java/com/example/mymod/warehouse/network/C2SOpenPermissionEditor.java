/*
 * Defines an empty client-to-server packet that asks the server to open the permission editor. The
 * handler runs on the server thread and passes the sender's own UUID to
 * PermissionNetworking.sendPermissionListAndOpen, so this packet can only request the sender's own
 * permission list.
 */
package com.example.mymod.warehouse.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 客户端请求打开权限编辑界面
 */
public record C2SOpenPermissionEditor() implements CustomPacketPayload {

    public static final Type<C2SOpenPermissionEditor> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "open_perm_editor"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2SOpenPermissionEditor> STREAM_CODEC =
            StreamCodec.unit(new C2SOpenPermissionEditor());

    public static final IPayloadHandler<C2SOpenPermissionEditor> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (player instanceof ServerPlayer serverPlayer) {
                // The owner UUID comes from the connection's player, not from the packet, which
                // carries no data.
                PermissionNetworking.sendPermissionListAndOpen(serverPlayer, serverPlayer.getUUID());
            }
        });
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
