/*
 * Sends two integers for the open WarehouseMenu: how many recipes match and which recipe index is
 * selected. The codec writes both as fixed-width ints in that order, and the handler applies them
 * on the main thread only when the player's current menu is a WarehouseMenu.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.menu.WarehouseMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Server → Client：同步 WarehouseMenu 的"匹配配方数"和"选中配方索引" */
public record S2CSyncCraftingState(int matchingCount, int selectedIdx) implements CustomPacketPayload {
    public static final Type<S2CSyncCraftingState> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "sync_crafting_state")
    );

    /**
     * Each writeInt is 4 bytes, so the payload is always 8 bytes; decoding matchingCount before
     * selectedIdx relies on Java evaluating constructor arguments left to right.
     */
    public static final StreamCodec<FriendlyByteBuf, S2CSyncCraftingState> STREAM_CODEC = StreamCodec.of(
            (buf, v) -> { buf.writeInt(v.matchingCount()); buf.writeInt(v.selectedIdx()); },
            buf -> new S2CSyncCraftingState(buf.readInt(), buf.readInt())
    );

    public static final IPayloadHandler<S2CSyncCraftingState> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            // If the player has closed or switched menus by the time the packet runs, the state is
            // dropped without effect.
            if (ctx.player().containerMenu instanceof WarehouseMenu wm) {
                wm.setClientCraftingState(payload.matchingCount(), payload.selectedIdx());
            }
        });
    };

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
