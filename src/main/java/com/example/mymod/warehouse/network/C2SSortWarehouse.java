/*
 * Sorts the requesting player's warehouse on the server when the client asks. The payload carries
 * no data, and the handler runs on the main thread. It sorts the storage, marks it dirty, flags
 * every slot of an open WarehouseMenu as changed, then confirms in chat and logs the slot count.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.ExampleMod;
import com.example.mymod.warehouse.PersonalWarehouseData;
import com.example.mymod.warehouse.WarehouseDataManager;
import com.example.mymod.warehouse.menu.WarehouseMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 请求服务端整理云仓库。
 */
public record C2SSortWarehouse() implements CustomPacketPayload {

    public static final Type<C2SSortWarehouse> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "sort_warehouse"));

    /**
     * A unit codec writes no bytes, and every decode returns this single shared instance.
     */
    public static final StreamCodec<FriendlyByteBuf, C2SSortWarehouse> STREAM_CODEC =
            StreamCodec.unit(new C2SSortWarehouse());

    public static final IPayloadHandler<C2SSortWarehouse> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            // Packets without a server-side player are dropped before any data is touched.
            if (!(ctx.player() instanceof ServerPlayer sp)) return;

            PersonalWarehouseData data = WarehouseDataManager.get(sp);
            data.sortStorage();
            // Marks the storage dirty so the sorted order is saved and not only held in memory.
            WarehouseDataManager.setDirty();

            // 强制刷新菜单
            if (sp.containerMenu instanceof WarehouseMenu menu) {
                // 这里通过标记 slot 脏来触发同步
                for (var slot : menu.slots) {
                    slot.setChanged();
                }
            }

            sp.sendSystemMessage(Component.literal("§a[云存储] 整理完成"));
            // The logged count is the storage's slot capacity, not the number of occupied slots.
            ExampleMod.LOGGER.info("[Warehouse] Player {} sorted warehouse ({} slots)",
                    sp.getName().getString(), data.getStorage().getSlots());
        });
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
