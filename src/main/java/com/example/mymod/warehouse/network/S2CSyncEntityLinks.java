/*
 * Carries the full entity-link list from server to client. Each entry is encoded as its
 * CompoundTag form through WarehouseNetworking.tagList. On the client thread, the list replaces
 * the one in ClientWarehouseCache. Unlike the linked-container sync, it rebuilds no open screen.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.EntityLink;
import com.example.mymod.warehouse.client.ClientWarehouseCache;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** S2C: 同步云仓的实体链接到客户端。 */
public record S2CSyncEntityLinks(List<EntityLink> links) implements CustomPacketPayload {

    public static final Type<S2CSyncEntityLinks> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "sync_entity_links"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncEntityLinks> STREAM_CODEC =
            StreamCodec.composite(
                    WarehouseNetworking.tagList(EntityLink::save, EntityLink::load), S2CSyncEntityLinks::links,
                    S2CSyncEntityLinks::new);

    /**
     * enqueueWork keeps the cache write on the client main thread, the thread that screens read
     * the cache from.
     */
    public static final IPayloadHandler<S2CSyncEntityLinks> HANDLER = (payload, ctx) ->
            ctx.enqueueWork(() -> ClientWarehouseCache.setEntityLinks(payload.links()));

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
