/*
 * Sends one owner's permission rules, a map from target UUID to AccessMode, to the client. The
 * codec writes the owner UUID as text, a rule count, and then each target UUID with its mode as
 * the string from toNbtString; decoding turns that string back through AccessMode.fromString. The
 * handler stores the rebuilt map under the owner in PermissionClientCache on the main thread.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.AccessMode;
import com.example.mymod.warehouse.client.PermissionClientCache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Send a player's permission list (all targetUUID → AccessMode mappings) to the client */
public record S2CSyncPermissionList(UUID ownerUuid, Map<UUID, AccessMode> rules)
        implements CustomPacketPayload {

    public static final Type<S2CSyncPermissionList> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "sync_perm_list"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncPermissionList> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public S2CSyncPermissionList decode(RegistryFriendlyByteBuf buf) {
                UUID owner = UUID.fromString(ByteBufCodecs.STRING_UTF8.decode(buf));
                int n = ByteBufCodecs.VAR_INT.decode(buf);
                // LinkedHashMap keeps rules in wire order; if the stream repeats a target UUID,
                // the later entry overwrites the earlier and the map ends up smaller than n.
                Map<UUID, AccessMode> rules = new LinkedHashMap<>();
                for (int i = 0; i < n; i++) {
                    UUID t = UUID.fromString(ByteBufCodecs.STRING_UTF8.decode(buf));
                    // Modes travel as text rather than ordinals, so fromString must accept every
                    // string toNbtString produces for a rule to round-trip.
                    AccessMode m = AccessMode.fromString(ByteBufCodecs.STRING_UTF8.decode(buf));
                    rules.put(t, m);
                }
                return new S2CSyncPermissionList(owner, rules);
            }
            @Override
            public void encode(RegistryFriendlyByteBuf buf, S2CSyncPermissionList v) {
                ByteBufCodecs.STRING_UTF8.encode(buf, v.ownerUuid().toString());
                // The count must match the number of entries the loop writes, since decoding
                // trusts it to know how many pairs to read.
                ByteBufCodecs.VAR_INT.encode(buf, v.rules().size());
                // Entry order follows the server map's iteration order, which the client's
                // LinkedHashMap then keeps.
                for (Map.Entry<UUID, AccessMode> e : v.rules().entrySet()) {
                    ByteBufCodecs.STRING_UTF8.encode(buf, e.getKey().toString());
                    ByteBufCodecs.STRING_UTF8.encode(buf, e.getValue().toNbtString());
                }
            }
        };

    public static final IPayloadHandler<S2CSyncPermissionList> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> PermissionClientCache.set(payload.ownerUuid(), payload.rules()));
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
