/*
 * Defines a client-to-server packet carrying a warehouse owner's answer to an access request: the
 * requester's UUID and whether access is allowed. The handler runs on the server thread and passes
 * both values to PermissionNetworking.handleResponse, together with the responding ServerPlayer.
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
 * C2S: 响应访问申请 (同意/拒绝)
 */
public record C2SRespondAccessRequest(UUID requesterUuid, boolean allow) implements CustomPacketPayload {

    public static final Type<C2SRespondAccessRequest> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "respond_access"));

    /**
     * On the wire the UUID comes first as a string, then one boolean; composite encodes and
     * decodes the fields in the order listed.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SRespondAccessRequest> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString),
                    C2SRespondAccessRequest::requesterUuid,
                    ByteBufCodecs.BOOL,
                    C2SRespondAccessRequest::allow,
                    C2SRespondAccessRequest::new
            );

    public static final IPayloadHandler<C2SRespondAccessRequest> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // A sender that is not a ServerPlayer is ignored, so no response is recorded.
            if (player instanceof ServerPlayer serverPlayer) {
                PermissionNetworking.handleResponse(serverPlayer, payload.requesterUuid(), payload.allow());
            }
        });
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
