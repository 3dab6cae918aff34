/*
 * Turns items in a player's warehouse into a pending offer for another player. The client sends a
 * target UUID and a list of stacks. On the server thread, handle totals what the warehouse holds
 * per item and rejects the request if any requested total is larger. It then extracts the amounts
 * slot by slot and parks the extracted stacks in PendingSendManager, keyed by sender and target.
 * The target is sent an S2CReceiveItemProposal; if the target is offline, the items go back to the
 * sender and the pending entry is cleared.
 */
package com.example.mymod.warehouse.network;

import com.example.mymod.warehouse.PendingSendManager;
import com.example.mymod.warehouse.PersonalWarehouseData;
import com.example.mymod.warehouse.WarehouseDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 一方提议从云仓发送物品给另一方
 * 物品立即从发送方云仓扣除, 等待接收方确认, 暂存到 PendingSendManager
 */
public record C2SProposeSendItem(UUID targetUuid, List<ItemStack> items) implements CustomPacketPayload {

    public static final Type<C2SProposeSendItem> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "propose_send"));

    /**
     * The codec is written by hand: the target UUID as a UTF-8 string, a VarInt count, then each
     * stack in order. Encode and decode must keep exactly this field order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SProposeSendItem> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public C2SProposeSendItem decode(RegistryFriendlyByteBuf buf) {
                    UUID target = UUID.fromString(ByteBufCodecs.STRING_UTF8.decode(buf));
                    int n = ByteBufCodecs.VAR_INT.decode(buf);
                    // The initial capacity is capped by the readable bytes so a large declared
                    // count does not preallocate a huge list; the loop still reads all n stacks.
                    List<ItemStack> items = new ArrayList<>(Math.min(n, buf.readableBytes()));
                    for (int i = 0; i < n; i++) {
                        items.add(ItemStack.STREAM_CODEC.decode(buf));
                    }
                    return new C2SProposeSendItem(target, items);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, C2SProposeSendItem value) {
                    ByteBufCodecs.STRING_UTF8.encode(buf, value.targetUuid().toString());
                    ByteBufCodecs.VAR_INT.encode(buf, value.items().size());
                    for (ItemStack s : value.items()) {
                        ItemStack.STREAM_CODEC.encode(buf, s);
                    }
                }
            };

    public static final IPayloadHandler<C2SProposeSendItem> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (!(player instanceof ServerPlayer sender)) return;
            handle(sender, payload.targetUuid(), payload.items());
        });
    };

    /** 客户端调用: 把要发的物品打包发到服务端 */
    public static void send(UUID target, List<ItemStack> items) {
        PacketDistributor.sendToServer(new C2SProposeSendItem(target, items));
    }

    private static void handle(ServerPlayer sender, UUID targetUuid, List<ItemStack> items) {
        if (items == null || items.isEmpty()) {
            sender.displayClientMessage(Component.literal("§c没选中任何物品"), true);
            return;
        }
        if (targetUuid.equals(sender.getUUID())) {
            sender.displayClientMessage(Component.literal("§c不能给自己发"), true);
            return;
        }

        PersonalWarehouseData senderData = WarehouseDataManager.get(sender);
        ItemStackHandler storage = senderData.getStorage();

        // 1. 统计 sender 云仓内每种 item 的总数量
        Map<Item, Integer> available = new HashMap<>();
        for (int i = 0; i < storage.getSlots(); i++) {
            ItemStack s = storage.getStackInSlot(i);
            if (!s.isEmpty()) {
                available.merge(s.getItem(), s.getCount(), Integer::sum);
            }
        }

        // 2. 校验: 请求的每种物品总量都要 <= 可用
        Map<Item, Integer> requested = new HashMap<>();
        for (ItemStack s : items) {
            if (s.isEmpty()) continue;
            requested.merge(s.getItem(), s.getCount(), Integer::sum);
        }
        for (var e : requested.entrySet()) {
            int have = available.getOrDefault(e.getKey(), 0);
            // Any shortfall returns before extraction starts, so a rejected request leaves storage
            // unchanged.
            if (have < e.getValue()) {
                sender.displayClientMessage(Component.literal(
                        "§c" + e.getKey().getDescription().getString() +
                        " 数量不足 (需要 " + e.getValue() + " / 有 " + have + ")"), true);
                return;
            }
        }

        // 3. 真正从 storage 扣除 (从前往后扫, 每种 item 累减到 0)
        Map<Item, Integer> toTake = new HashMap<>(requested);
        List<ItemStack> taken = new ArrayList<>();
        for (int i = 0; i < storage.getSlots() && !toTake.isEmpty(); i++) {
            ItemStack s = storage.getStackInSlot(i);
            if (s.isEmpty()) continue;
            Integer need = toTake.get(s.getItem());
            // A remaining need of zero or less means that item is already fully taken, so later
            // slots holding it are skipped.
            if (need == null || need <= 0) continue;

            // Takes at most what each slot holds: a need of 70 against slots of 64 and 10 takes
            // 64, then 6.
            int extract = Math.min(need, s.getCount());
            ItemStack removed = storage.extractItem(i, extract, false);
            if (!removed.isEmpty()) {
                taken.add(removed);
                toTake.merge(s.getItem(), -extract, Integer::sum);
            }
        }
        // Storage was changed directly through extractItem, so the saved data is flagged for
        // saving here.
        WarehouseDataManager.setDirty();

        // 4. 暂存待确认; 对方还没回应的上一批会被取代, 先退回 sender
        List<ItemStack> earlier = PendingSendManager.take(sender.getUUID(), targetUuid);
        if (earlier != null) for (ItemStack s : earlier) senderData.insertItem(s);
        PendingSendManager.put(sender.getUUID(), targetUuid, taken);

        // 5. 通知 target
        MinecraftServer server = sender.getServer();
        ServerPlayer target = server.getPlayerList().getPlayer(targetUuid);
        if (target != null) {
            WarehouseNetworking.sendTo(target, new S2CReceiveItemProposal(
                    sender.getUUID(), sender.getName().getString(), taken));
        } else {
            // target 突然离线, 退回到 sender
            for (ItemStack s : taken) senderData.insertItem(s);
            WarehouseDataManager.setDirty();
            sender.displayClientMessage(Component.literal("§c目标不在线, 物品已退回"), true);
            // This drops the entry stored just above, since its items are already back in the
            // sender's warehouse.
            PendingSendManager.take(sender.getUUID(), targetUuid);
            return;
        }

        sender.displayClientMessage(Component.literal("§a已向 " +
                (target != null ? target.getName().getString() : "目标") +
                " 发送物品请求, 等待对方接收"), true);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
