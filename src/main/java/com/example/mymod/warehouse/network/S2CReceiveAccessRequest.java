/*
 * Notifies an owner's client that another player has asked for access.
 * PermissionNetworking.handleRequestAccess sends it after recording the request as pending. The
 * handler passes the requester's id and name to PermissionClientCache.showIncomingRequest on the
 * main thread.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.client.PermissionClientCache;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** owner 侧: 收到他人访问申请通知。 [客户端接收] */
public record S2CReceiveAccessRequest(UUID requesterUuid, String requesterName)
    implements CustomPacketPayload {

    public static final Type<S2CReceiveAccessRequest> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "receive_access_req"));

    /**
     * The requester UUID travels as text, followed by the name as a plain UTF-8 string.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CReceiveAccessRequest> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString), S2CReceiveAccessRequest::requesterUuid,
            ByteBufCodecs.STRING_UTF8, S2CReceiveAccessRequest::requesterName,
            S2CReceiveAccessRequest::new
        );

    public static final IPayloadHandler<S2CReceiveAccessRequest> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        // PermissionNetworking.handleResponse finds pending entries by requester UUID, so this id,
        // not the name, is what identifies the request.
        PermissionClientCache.showIncomingRequest(
            payload.requesterUuid(), payload.requesterName());
    });

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
