/*
 * Sends the full linked-container list to the client and stores it in ClientWarehouseCache, each
 * entry encoded through LinkedContainer save and load as a CompoundTag. If a WarehouseScreen is
 * open, its widgets are rebuilt so the left-hand link buttons match the new list.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.LinkedContainer;
import com.example.mymod.warehouse.client.ClientWarehouseCache;
import com.example.mymod.warehouse.screen.WarehouseScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** S2C: 同步云仓的链接容器 (含预览) 到客户端。 */
public record S2CSyncLinkedContainers(List<LinkedContainer> links) implements CustomPacketPayload {

    public static final Type<S2CSyncLinkedContainers> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "sync_linked_containers"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSyncLinkedContainers> STREAM_CODEC =
            StreamCodec.composite(
                    WarehouseNetworking.tagList(LinkedContainer::save, LinkedContainer::load), S2CSyncLinkedContainers::links,
                    S2CSyncLinkedContainers::new);

    public static final IPayloadHandler<S2CSyncLinkedContainers> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        // The cache is set first because refreshWidgets re-runs WarehouseScreen.init, which reads
        // its link buttons from this cache.
        ClientWarehouseCache.setLinkedContainers(payload.links());
        // The open warehouse screen rebuilds its link list from the new entries.
        if (Minecraft.getInstance().screen instanceof WarehouseScreen ws) ws.refreshWidgets();
    });

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
