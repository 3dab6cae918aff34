/*
 * Tells the client to open the naming screen for a new entity link. The handler records the id,
 * default name and icon as the pending entity name in ClientWarehouseCache, then opens
 * EntityNameEntryScreen with the same three values.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.client.ClientWarehouseCache;
import com.example.mymod.warehouse.screen.EntityNameEntryScreen;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** 服务器告知客户端打开实体链接命名界面。 [客户端接收] */
public record S2COpenEntityNameEntry(UUID linkId, String defaultName, ItemStack icon) implements CustomPacketPayload {

    public static final Type<S2COpenEntityNameEntry> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "open_entity_name"));

    /**
     * Decodes in write order: the binary UUID, then the UTF-8 default name, then the icon stack.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenEntityNameEntry> STREAM_CODEC =
        StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, S2COpenEntityNameEntry::linkId,
            ByteBufCodecs.STRING_UTF8, S2COpenEntityNameEntry::defaultName,
            ItemStack.STREAM_CODEC, S2COpenEntityNameEntry::icon,
            S2COpenEntityNameEntry::new
        );

    /**
     * enqueueWork runs the cache write and the screen opening on the client main thread, not on
     * the network thread.
     */
    public static final IPayloadHandler<S2COpenEntityNameEntry> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        // The pending entry is set before the screen is opened, so it is already in place when
        // EntityNameEntryScreen.open runs.
        ClientWarehouseCache.setPendingEntityName(
            payload.linkId, payload.defaultName, payload.icon);
        EntityNameEntryScreen.open(
            payload.linkId, payload.defaultName, payload.icon);
    });

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
