/*
 * Tells the client to open the edit screen for one entity link. The handler stores the link's id,
 * name, icon and entity type id as the pending edit in ClientWarehouseCache. It then looks the
 * link up in the cached entity links to learn whether it is summoned, and opens EntityEditScreen
 * with all five values.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.EntityLink;
import com.example.mymod.warehouse.client.ClientWarehouseCache;
import com.example.mymod.warehouse.screen.EntityEditScreen;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** 服务器告知客户端打开实体链接编辑界面。 [客户端接收] */
public record S2COpenEntityEdit(UUID linkId, String currentName, ItemStack icon, String entityTypeId) implements CustomPacketPayload {

    public static final Type<S2COpenEntityEdit> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "open_entity_edit"));

    /**
     * Fields are read back in the order they are written. The link id uses the binary UUID codec,
     * not the text form used by the access payloads.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenEntityEdit> STREAM_CODEC =
        StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, S2COpenEntityEdit::linkId,
            ByteBufCodecs.STRING_UTF8, S2COpenEntityEdit::currentName,
            ItemStack.STREAM_CODEC, S2COpenEntityEdit::icon,
            ByteBufCodecs.STRING_UTF8, S2COpenEntityEdit::entityTypeId,
            S2COpenEntityEdit::new
        );

    public static final IPayloadHandler<S2COpenEntityEdit> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        ClientWarehouseCache.setPendingEntityEdit(
            payload.linkId, payload.currentName, payload.icon, payload.entityTypeId);
        // 查找当前链接的 summoned 状态
        EntityLink link = null;
        List<EntityLink> links =
            ClientWarehouseCache.getEntityLinks();
        // A linear scan that stops at the first link whose id matches. A link missing from the
        // cache leaves link null.
        for (EntityLink l : links) {
            if (l.linkId().equals(payload.linkId)) { link = l; break; }
        }
        // A link absent from the cache counts as not summoned; for example, an unknown id gives
        // summoned false, and the screen opens in that state.
        boolean summoned = link != null && link.summoned();
        EntityEditScreen.open(
            payload.linkId, payload.currentName, payload.icon, payload.entityTypeId, summoned);
    });

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
