/*
 * Defines a fieldless client-to-server packet that requests the list of other online players. The
 * server builds one entry per connected player, holding the UUID and current name, and skips the
 * sender. It replies with S2CSyncOnlinePlayers through WarehouseNetworking, so a server where only
 * the sender is online returns an empty list.
 */
package com.example.mymod.warehouse.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * C2S: 客户端请求最新的在线玩家列表
 * 服务端把其它在线玩家 (排除自己) 整理后回 S2CSyncOnlinePlayers
 */
public record C2SRequestOnlinePlayers() implements CustomPacketPayload {

    public static final Type<C2SRequestOnlinePlayers> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("premiumcloudstorage", "req_online"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2SRequestOnlinePlayers> STREAM_CODEC =
            StreamCodec.unit(new C2SRequestOnlinePlayers());

    public static final IPayloadHandler<C2SRequestOnlinePlayers> HANDLER = (payload, ctx) -> {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (!(player instanceof ServerPlayer sp)) return;

            MinecraftServer server = sp.getServer();
            // If getServer returns null, nothing is sent back.
            if (server == null) return;

            List<S2CSyncOnlinePlayers.PlayerEntry> others = new ArrayList<>();
            for (ServerPlayer other : server.getPlayerList().getPlayers()) {
                // The comparison is by UUID rather than by object, so the requester never appears
                // in their own list.
                if (other.getUUID().equals(sp.getUUID())) continue;
                // getName().getString() takes the plain-text name at the moment the list is built.
                others.add(new S2CSyncOnlinePlayers.PlayerEntry(other.getUUID(), other.getName().getString()));
            }
            WarehouseNetworking.sendTo(sp, new S2CSyncOnlinePlayers(others));
        });
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
