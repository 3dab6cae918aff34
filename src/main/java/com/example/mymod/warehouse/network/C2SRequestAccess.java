/*
 * Defines a client-to-server packet asking for access to another player's warehouse, naming that
 * player. On the server thread it forwards the name to PermissionNetworking.handleRequestAccess,
 * but only for ServerPlayer senders.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.ExampleMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 发起访问申请
 */
public record C2SRequestAccess(String targetName) implements CustomPacketPayload {

    public static final Type<C2SRequestAccess> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "request_access"));

    /**
     * The name is sent as a plain UTF-8 string and passed on as given, with no lookup in this
     * class.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SRequestAccess> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    C2SRequestAccess::targetName,
                    C2SRequestAccess::new
            );

    public static final IPayloadHandler<C2SRequestAccess> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (player instanceof ServerPlayer serverPlayer) {
                // Any exception thrown while handling is caught and logged under the
                // [WarehousePerm] tag, so a failed request does not escape the queued server task.
                try {
                    PermissionNetworking.handleRequestAccess(serverPlayer, payload.targetName());
                } catch (Exception e) {
                    ExampleMod.LOGGER.error("[WarehousePerm] Failed to handle request access", e);
                }
            }
        });
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
