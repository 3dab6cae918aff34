/*
 * Tells a client that another player proposes sending it items. The handler passes the sender's
 * id, name and stacks to SendItemClientCache.onProposalReceived on the main thread. A hand-written
 * codec carries the variable-length stack list.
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

/** 服务器告知客户端有待接收的物品提案。 [客户端接收] */
public record S2CReceiveItemProposal(UUID senderUuid, String senderName, List<ItemStack> items) implements CustomPacketPayload {

    public static final Type<S2CReceiveItemProposal> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "recv_item_proposal"));

    /**
     * Wire layout: the sender UUID as text, the sender name, a VAR_INT count, then that many
     * stacks. decode must read in exactly the order that encode writes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CReceiveItemProposal> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public S2CReceiveItemProposal decode(RegistryFriendlyByteBuf buf) {
                UUID sender = UUID.fromString(ByteBufCodecs.STRING_UTF8.decode(buf));
                String name = ByteBufCodecs.STRING_UTF8.decode(buf);
                // The count read here sizes the list and bounds the loop. For example, 3 reads
                // three stacks, and an empty proposal reads 0 and no stacks.
                int n = ByteBufCodecs.VAR_INT.decode(buf);
                List<ItemStack> items = new ArrayList<>(n);
                for (int i = 0; i < n; i++) items.add(ItemStack.STREAM_CODEC.decode(buf));
                return new S2CReceiveItemProposal(sender, name, items);
            }
            @Override
            public void encode(RegistryFriendlyByteBuf buf, S2CReceiveItemProposal p) {
                ByteBufCodecs.STRING_UTF8.encode(buf, p.senderUuid().toString());
                ByteBufCodecs.STRING_UTF8.encode(buf, p.senderName());
                // The count comes from the list's own size, so it always matches the number of
                // stacks written below.
                ByteBufCodecs.VAR_INT.encode(buf, p.items().size());
                for (ItemStack s : p.items()) ItemStack.STREAM_CODEC.encode(buf, s);
            }
        };

    public static final IPayloadHandler<S2CReceiveItemProposal> HANDLER = (payload, ctx) -> ctx.enqueueWork(() -> {
        SendItemClientCache.onProposalReceived(
            payload.senderUuid(), payload.senderName(), payload.items());
    });

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
