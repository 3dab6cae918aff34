/*
 * Tells the client to open the naming screen for a new container link, carrying the link id,
 * default name, icon and slot count. The handler stores these as pending in ClientWarehouseCache,
 * then opens NameEntryScreen with the same values.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.client.ClientWarehouseCache;
import com.example.mymod.warehouse.screen.NameEntryScreen;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * 包: S2C 打开容器链接命名界面。 [客户端接收]
 * 内容: 链接 ID + 默认名称 + 图标 + 槽位数。
 */
public record S2COpenNameEntry(UUID linkId, String defaultName, ItemStack iconStack, int slots) implements CustomPacketPayload {

    public static final Type<S2COpenNameEntry> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "open_name_entry"));

    /**
     * The four fields are written in a fixed order. The slot count is a VAR_INT, so any count
     * under 128 (for example 27 or 54) takes a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenNameEntry> STREAM_CODEC =
        StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, S2COpenNameEntry::linkId,
            ByteBufCodecs.STRING_UTF8, S2COpenNameEntry::defaultName,
            ItemStack.STREAM_CODEC, S2COpenNameEntry::iconStack,
            ByteBufCodecs.VAR_INT, S2COpenNameEntry::slots,
            S2COpenNameEntry::new
        );

    /**
     * enqueueWork defers the cache write and the screen opening to the client main thread.
     */
    public static final IPayloadHandler<S2COpenNameEntry> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        // 先把数据存入 ClientWarehouseCache
        ClientWarehouseCache.setPending(
            payload.linkId, payload.defaultName, payload.iconStack, payload.slots);
        // 再打开界面
        NameEntryScreen.open(
            payload.linkId, payload.defaultName, payload.iconStack, payload.slots);
    });

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
