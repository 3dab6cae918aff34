/*
 * Renames one of the sender's links by id. The server searches linked containers first and then
 * entity links. The first match takes the new name, the saved data is marked dirty, and only the
 * list that changed is synced back. An unknown id changes nothing and sends nothing.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.EntityLink;
import com.example.mymod.warehouse.LinkedContainer;
import com.example.mymod.warehouse.PersonalWarehouseData;
import com.example.mymod.warehouse.WarehouseDataManager;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 命名/编辑界面确定后, 重命名发送者自己云仓里的容器链接或实体链接。
 */
public record C2SRenameLink(UUID linkId, String name) implements CustomPacketPayload {

    public static final Type<C2SRenameLink> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "rename_link"));

    /**
     * The UUID is written first and then the UTF-8 name. Decoding reads them in this same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SRenameLink> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, C2SRenameLink::linkId,
                    ByteBufCodecs.STRING_UTF8, C2SRenameLink::name,
                    C2SRenameLink::new);

    public static final IPayloadHandler<C2SRenameLink> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        if (ctx.player() instanceof ServerPlayer sp) rename(sp, payload.linkId(), payload.name());
    });

    /**
     * The name is stored as received. The blank-name check exists only in the client dialog.
     */
    private static void rename(ServerPlayer sp, UUID linkId, String name) {
        PersonalWarehouseData data = WarehouseDataManager.get(sp);
        // Containers are checked before entity links, and each loop returns on its first match. So
        // an id present in both lists renames only the container.
        for (LinkedContainer l : data.getLinkedContainers()) {
            if (l.linkId().equals(linkId)) {
                l.setName(name);
                // The data is marked for saving before the client is resynced, so the saved state
                // and the pushed list hold the same name.
                WarehouseDataManager.setDirty();
                WarehouseDataManager.sendSyncLinkedContainers(sp, data);
                return;
            }
        }
        for (EntityLink e : data.getEntityLinks()) {
            if (e.linkId().equals(linkId)) {
                e.setName(name);
                WarehouseDataManager.setDirty();
                WarehouseDataManager.sendSyncEntityLinks(sp, data);
                return;
            }
        }
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
