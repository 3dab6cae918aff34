/*
 * Carries the server's report on an item send to the client: the receiver's UUID and name, whether
 * the send was accepted, and the item stacks involved. The stream codec writes these fields in a
 * fixed order, with the UUID as text and the stacks behind a count, and decoding reads them back
 * in exactly that order. The handler defers to the main thread and hands the name, the flag and
 * the stacks to SendItemClientCache; the receiver UUID crosses the wire but is not passed on.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.client.SendItemClientCache;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** 送货结果通知（接收方名字 + 处理结果 + 物品） */
public record S2CSendItemResult(UUID receiverUuid, String receiverName, boolean accepted,
                                 List<ItemStack> items)
        implements CustomPacketPayload {

    /**
     * Namespaced id that tags this payload on the wire; its path must differ from the other
     * payload paths in the same namespace, which here are all distinct.
     */
    public static final Type<S2CSendItemResult> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "send_item_result"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSendItemResult> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public S2CSendItemResult decode(RegistryFriendlyByteBuf buf) {
                // The UUID travels as its text form, and UUID.fromString throws on malformed text,
                // so a corrupt string fails the whole decode.
                UUID rec = UUID.fromString(ByteBufCodecs.STRING_UTF8.decode(buf));
                String name = ByteBufCodecs.STRING_UTF8.decode(buf);
                boolean ok = ByteBufCodecs.BOOL.decode(buf);
                // The count comes before the stacks so the list can be sized up front, e.g. 3
                // stacks arrive as VAR_INT 3 followed by three encoded stacks.
                int n = ByteBufCodecs.VAR_INT.decode(buf);
                List<ItemStack> items = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    // ItemStack.STREAM_CODEC needs a RegistryFriendlyByteBuf, which is why this
                    // codec is typed on that buffer rather than a plain ByteBuf.
                    items.add(ItemStack.STREAM_CODEC.decode(buf));
                }
                return new S2CSendItemResult(rec, name, ok, items);
            }
            @Override
            public void encode(RegistryFriendlyByteBuf buf, S2CSendItemResult v) {
                ByteBufCodecs.STRING_UTF8.encode(buf, v.receiverUuid().toString());
                ByteBufCodecs.STRING_UTF8.encode(buf, v.receiverName());
                ByteBufCodecs.BOOL.encode(buf, v.accepted());
                // The size prefix tells the decoder how many stacks follow, so it must equal the
                // number of stacks written by the loop below.
                ByteBufCodecs.VAR_INT.encode(buf, v.items().size());
                for (ItemStack s : v.items()) ItemStack.STREAM_CODEC.encode(buf, s);
            }
        };

    public static final IPayloadHandler<S2CSendItemResult> HANDLER = (payload, ctx) -> {
        // Work is queued onto the main thread so the cache is not touched from the network thread.
        ctx.enqueueWork(() ->
            SendItemClientCache.onResultReceived(
                payload.receiverName(), payload.accepted(), payload.items()));
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
