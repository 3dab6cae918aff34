/*
 * Lets a player set the access mode another player has to their warehouse. The payload carries the
 * target UUID and an AccessMode. On the server thread the handler stores the mode under the
 * sending player as owner, then sends that player the refreshed permission list. Any exception
 * during the update is logged and no list is sent.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.ExampleMod;
import com.example.mymod.warehouse.AccessMode;
import com.example.mymod.warehouse.WarehousePermissionManager;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public record C2SUpdatePermission(UUID target, AccessMode mode) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<C2SUpdatePermission> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "update_perm"));

    /**
     * Both fields travel as UTF-8 strings. The UUID is converted with toString and fromString,
     * which throws on malformed text while decoding, and the mode goes through toNbtString and
     * fromString.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SUpdatePermission> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString), C2SUpdatePermission::target,
        ByteBufCodecs.STRING_UTF8.map(AccessMode::fromString, AccessMode::toNbtString), C2SUpdatePermission::mode,
        C2SUpdatePermission::new);

    public static final IPayloadHandler<C2SUpdatePermission> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            try {
                UUID target = payload.target();
                // The owner always comes from the connection's player, so a client can only change
                // permissions on its own warehouse.
                UUID owner = sp.getUUID();
                WarehousePermissionManager.setMode(owner, target, payload.mode());
                // Sending the list back right after setMode lets the client show the stored state
                // instead of its own guess.
                PermissionNetworking.sendPermissionList(sp, owner);
            } catch (Exception e) {
                // A failure at either step is only logged; the player gets no list and no chat
                // message.
                ExampleMod.LOGGER.error("[WarehousePerm] Failed to update permission", e);
            }
        });
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

}
