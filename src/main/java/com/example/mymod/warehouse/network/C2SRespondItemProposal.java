/*
 * Handles a receiver's answer to a pending item proposal on the server thread. The handler claims
 * the proposal from PendingSendManager by sender and receiver UUID, then moves its stacks. On
 * accept they go into the receiver's warehouse, and anything that does not fit goes to the
 * sender's warehouse. On refusal every stack goes back to the sender's warehouse. Warehouse data
 * is marked dirty after each branch, and an online sender gets an S2CSendItemResult.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.PendingSendManager;
import com.example.mymod.warehouse.PersonalWarehouseData;
import com.example.mymod.warehouse.WarehouseDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 物品请求响应（接受则放入接收方云仓库，拒绝则退还给发送方）
 */
public record C2SRespondItemProposal(UUID senderUuid, boolean accept) implements CustomPacketPayload {

    /**
     * Identifies this payload on the network channel; the client must register the same id for the
     * packet to be routed here.
     */
    public static final CustomPacketPayload.Type<C2SRespondItemProposal> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "respond_item_proposal"));

    /**
     * Wire order is sender UUID then the accept flag, and decoding rebuilds the record in that
     * same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SRespondItemProposal> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, C2SRespondItemProposal::senderUuid,
                    ByteBufCodecs.BOOL, C2SRespondItemProposal::accept,
                    C2SRespondItemProposal::new);

    /**
     * enqueueWork defers the handling to the main server thread, where warehouse data and player
     * lists are touched; a context player that is not a ServerPlayer is ignored.
     */
    public static final IPayloadHandler<C2SRespondItemProposal> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer receiver) {
                handle(receiver, payload.senderUuid(), payload.accept());
            }
        });
    };

    /**
     * take looks the proposal up by the sender and receiver pair. A null result means there is no
     * proposal for that pair, so the receiver is told it has expired and nothing is moved.
     */
    private static void handle(ServerPlayer receiver, UUID senderUuid, boolean accept) {
        List<ItemStack> items = PendingSendManager.take(senderUuid, receiver.getUUID());
        if (items == null) {
            receiver.displayClientMessage(Component.literal("§c物品请求已失效"), true);
            return;
        }

        // Runs after take, so a missing server ends handling once the proposal has already been
        // claimed.
        var server = receiver.getServer();
        if (server == null) return;

        // Null when the sender is offline. Both branches check this before notifying.
        ServerPlayer sender = server.getPlayerList().getPlayer(senderUuid);

        if (accept) {
            // 接受 → 入库; 云仓库放不下的部分退回 sender 的云仓库
            PersonalWarehouseData recData = WarehouseDataManager.get(receiver);
            // Collects only the part of each stack that actually went in, so the sender's result
            // lists what was received rather than what was offered.
            List<ItemStack> delivered = new ArrayList<>();
            boolean full = false;
            for (ItemStack stack : items) {
                ItemStack left = recData.insertItem(stack);
                // If a 64-item stack leaves 14 behind, a copy with count 50 is recorded; a stack
                // that is fully rejected adds nothing.
                if (left.getCount() < stack.getCount()) delivered.add(stack.copyWithCount(stack.getCount() - left.getCount()));
                // A non-empty remainder is inserted into the sender's warehouse by UUID, which
                // works while the sender is offline, and full switches the receiver's message.
                if (!left.isEmpty()) {
                    full = true;
                    WarehouseDataManager.get(senderUuid).insertItem(left);
                }
            }
            // Marks the data dirty so the inserted and returned stacks are saved.
            WarehouseDataManager.setDirty();
            receiver.displayClientMessage(Component.literal(full ? "§e云仓库已满, 放不下的物品已退回对方"
                    : "§a已接收物品, 已放入云仓库"), true);

            // 通知 sender
            if (sender != null) {
                // What was delivered goes back to the sender as a record; when nothing fit, it
                // reads as a refusal with the items refunded.
                WarehouseNetworking.sendTo(sender, new S2CSendItemResult(
                        receiver.getUUID(), receiver.getName().getString(), !delivered.isEmpty(), delivered));
            }
        } else {
            // 拒绝 → 退回 sender 的云仓库, 不在线也按 UUID 退回
            PersonalWarehouseData senderData = WarehouseDataManager.get(senderUuid);
            // Uses the UUID lookup rather than the player, so the refund does not depend on the
            // sender being online.
            for (ItemStack stack : items) {
                senderData.insertItem(stack);
            }
            WarehouseDataManager.setDirty();
            if (sender != null) {
                sender.displayClientMessage(Component.literal("§e对方拒绝接收, 物品已退还到你的云仓库"), true);

                // Reports failure with the full original list, since nothing was delivered.
                WarehouseNetworking.sendTo(sender, new S2CSendItemResult(
                        receiver.getUUID(), receiver.getName().getString(), false, items));
            } else {
                // Only this branch tells the receiver where the items went when the sender cannot
                // be notified.
                receiver.displayClientMessage(Component.literal("§e对方不在线, 物品已退回对方云仓库"), true);
            }

            // The receiver sees this whether or not the sender is online.
            receiver.displayClientMessage(Component.literal("§c已拒绝接收"), true);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
