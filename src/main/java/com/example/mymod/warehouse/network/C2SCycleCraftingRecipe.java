/*
 * Defines an empty client-to-server packet for the recipe-cycle button of the warehouse's manual
 * crafting panel. It carries no fields, so the codec always yields one shared instance. The
 * handler runs on the server thread and calls cycleSelectedRecipe only when the sender's open menu
 * is a WarehouseMenu; in every other case the packet is ignored.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.menu.WarehouseMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 云仓手动合成面板的"切换配方"按钮
 */
public record C2SCycleCraftingRecipe() implements CustomPacketPayload {

    /**
     * Both sides must register the same premiumcloudstorage id for this payload to be routed to
     * HANDLER.
     */
    public static final Type<C2SCycleCraftingRecipe> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "cycle_crafting_recipe"));

    public static final StreamCodec<FriendlyByteBuf, C2SCycleCraftingRecipe> STREAM_CODEC =
            StreamCodec.unit(new C2SCycleCraftingRecipe());

    public static final IPayloadHandler<C2SCycleCraftingRecipe> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            var player = ctx.player();
            if (!(player instanceof ServerPlayer sp)) return;

            if (sp.containerMenu instanceof WarehouseMenu wm) {
                wm.cycleSelectedRecipe();
            }
        });
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
