/*
 * Defines a client-to-server packet through which the client polls for the outcome of an earlier
 * access request, identified by the warehouse owner's UUID. The handler runs on the server thread
 * and passes that UUID to PermissionNetworking.handlePollAccess, but only for ServerPlayer
 * senders.
 */
package com.example.mymod.warehouse.network;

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
 * C2S: 客户端轮询访问申请的结果
 */
public record C2SPollAccessResponse(UUID ownerUuid) implements CustomPacketPayload {

    public static final Type<C2SPollAccessResponse> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "poll_access"));

    /**
     * The UUID travels in its string form. A string that is not a valid UUID makes UUID.fromString
     * throw while decoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SPollAccessResponse> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString),
                    C2SPollAccessResponse::ownerUuid,
                    C2SPollAccessResponse::new
            );

    public static final IPayloadHandler<C2SPollAccessResponse> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (player instanceof ServerPlayer sp) {
                PermissionNetworking.handlePollAccess(sp, payload.ownerUuid());
            }
        });
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
