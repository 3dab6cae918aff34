/*
 * Carries the server's answer to an access request, keyed by owner, and hands it to the
 * client-side permission cache on the main thread.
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

public record S2CAccessResponse(UUID ownerUuid, Result result) implements CustomPacketPayload {

    public static final Type<S2CAccessResponse> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "access_response"));

    /**
     * Both fields travel as strings: the UUID's text form and the enum constant's name.
     * Result.valueOf therefore throws on a name this side does not know.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CAccessResponse> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString), S2CAccessResponse::ownerUuid,
            ByteBufCodecs.STRING_UTF8.map(s -> Result.valueOf(s), Enum::name), S2CAccessResponse::result,
            S2CAccessResponse::new
        );

    public static final IPayloadHandler<S2CAccessResponse> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        // 转发给客户端缓存处理
        PermissionClientCache.onResponse(payload.ownerUuid(), payload.result());
    });

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * PermissionNetworking sends PENDING while the owner has not answered, and GRANTED or DENIED
     * once the request is decided. The constant names are the wire form, so renaming one changes
     * what is sent.
     */
    public enum Result { PENDING, GRANTED, DENIED }
}
